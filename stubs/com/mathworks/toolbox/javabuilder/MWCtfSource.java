// Stands in for the MATLAB Runtime's Java library.
package com.mathworks.toolbox.javabuilder;

/** Where a component's M-files come from. */
public interface MWCtfSource {
}
