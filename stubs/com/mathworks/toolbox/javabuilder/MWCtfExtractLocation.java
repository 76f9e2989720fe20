// Stands in for the MATLAB Runtime's Java library.
package com.mathworks.toolbox.javabuilder;

/** The folder that M-files from the class path are extracted to. */
public class MWCtfExtractLocation {
    /** A folder under java.io.tmpdir named after the component id. */
    public static final MWCtfExtractLocation EXTRACT_TO_CACHE = new MWCtfExtractLocation(null);

    private final String fPath;

    public MWCtfExtractLocation(String path) {
        fPath = path;
    }

    public String getPath() {
        return fPath;
    }
}
