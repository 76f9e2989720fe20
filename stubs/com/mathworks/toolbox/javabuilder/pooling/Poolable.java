// Stands in for the MATLAB Runtime's Java library.
package com.mathworks.toolbox.javabuilder.pooling;

/** A component interface that can be reached remotely. */
public interface Poolable extends java.rmi.Remote {
}
