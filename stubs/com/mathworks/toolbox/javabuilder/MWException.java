// Stands in for the MATLAB Runtime's Java library.
package com.mathworks.toolbox.javabuilder;

/** A failure of the runtime or of the function it ran. */
public class MWException extends Exception {
    public MWException(String message) {
        super(message);
    }
}
