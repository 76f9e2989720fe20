// Stands in for the MATLAB Runtime's Java library.
package com.mathworks.toolbox.javabuilder;

import java.io.File;

/** The M-files lie in a folder. */
public class MWCtfDirectorySource implements MWCtfSource {
    private final File fDirectory;

    public MWCtfDirectorySource(String path) {
        fDirectory = new File(path);
    }

    public File getDirectory() {
        return fDirectory;
    }
}
