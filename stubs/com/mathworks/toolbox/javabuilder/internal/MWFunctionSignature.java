// Stands in for the MATLAB Runtime's Java library.
package com.mathworks.toolbox.javabuilder.internal;

/** Names a component function; Octave checks the counts of inputs and outputs itself. */
public class MWFunctionSignature {
    private final String fName;

    public MWFunctionSignature(int maxOutputs, boolean hasVarargout, String name, int maxInputs,
                               boolean hasVarargin) {
        fName = name;
    }

    public String getName() {
        return fName;
    }
}
