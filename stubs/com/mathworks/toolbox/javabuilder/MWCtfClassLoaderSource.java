// Stands in for the MATLAB Runtime's Java library.
package com.mathworks.toolbox.javabuilder;

/** The M-files are resources beside a class. */
public class MWCtfClassLoaderSource implements MWCtfSource {
    private final Class<?> fSourceClass;

    public MWCtfClassLoaderSource(Class<?> sourceClass) {
        fSourceClass = sourceClass;
    }

    public Class<?> getSourceClass() {
        return fSourceClass;
    }
}
