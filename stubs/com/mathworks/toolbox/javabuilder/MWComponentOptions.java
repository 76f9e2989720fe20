// Stands in for the MATLAB Runtime's Java library.
package com.mathworks.toolbox.javabuilder;

/** How a component's runtime is set up: where its M-files come from and go to. */
public class MWComponentOptions {
    private MWCtfExtractLocation fExtractLocation;
    private MWCtfSource fCtfSource;

    public MWComponentOptions(Object... options) {
        for (Object option : options) {
            if (option instanceof MWCtfExtractLocation)
                fExtractLocation = (MWCtfExtractLocation) option;
            if (option instanceof MWCtfSource)
                fCtfSource = (MWCtfSource) option;
        }
    }

    public MWComponentOptions(MWComponentOptions other) {
        this(other.fExtractLocation, other.fCtfSource);
    }

    public MWCtfExtractLocation getExtractLocation() {
        return fExtractLocation;
    }

    public MWCtfSource getCtfSource() {
        return fCtfSource;
    }

    public void setCtfSource(MWCtfSource ctfSource) {
        fCtfSource = ctfSource;
    }
}
