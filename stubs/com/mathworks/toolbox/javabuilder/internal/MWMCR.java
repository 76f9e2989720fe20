// Stands in for the MATLAB Runtime's Java library: runs the component's M-files with GNU Octave.
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

/** A runtime: one octave-cli process a call, started in the folder that holds the M-files. */
public class MWMCR {
    private final File fDirectory;
    /** The class whose resources are extracted to fDirectory, or null for a CTF folder. */
    private final Class<?> fResources;
    private volatile boolean fDisposed;

    private MWMCR(File directory, Class<?> resources) {
        fDirectory = directory;
        fResources = resources;
    }

    public static MWMCR newInstance(MWComponentOptions options, Class<?> cls, String name, String id,
                                    int[] version) throws MWException {
        if (options.getCtfSource() instanceof MWCtfDirectorySource) {
            File directory = ((MWCtfDirectorySource) options.getCtfSource()).getDirectory();
            if (!directory.isDirectory())
                throw new MWException("CTF folder not found: " + directory);
            return new MWMCR(directory, null);
        }
        MWCtfExtractLocation location = options.getExtractLocation();
        File directory = location == null || location == MWCtfExtractLocation.EXTRACT_TO_CACHE
                ? new File(System.getProperty("java.io.tmpdir"), id) : new File(location.getPath());
        directory.mkdirs();
        return new MWMCR(directory, ((MWCtfClassLoaderSource) options.getCtfSource()).getSourceClass());
    }

    public static List<Object> getRhsCompat(Object[] args, MWFunctionSignature signature) {
        return Arrays.asList(args);
    }

    /** Calls the function with the rhs values and sets its lhs.size() outputs into lhs. */
    public void invoke(List<Object> lhs, List<?> rhs, MWFunctionSignature signature) throws MWException {
        StringBuilder code = new StringBuilder("o = cell(1, " + lhs.size() + "); [o{:}] = ");
        code.append(signature.getName()).append('(');
        for (int i = 0; i < rhs.size(); i++)
            code.append(i == 0 ? "" : ", ").append(toOctave(rhs.get(i)));
        // Each output on a line of its own in the results file: is char, rows, columns, its doubles in hex.
        List<String> lines = run(signature, code + "); f = fopen(results, 'w'); for v = o, v = v{1};"
                + " fprintf(f, '%d %d %d %s\\n', ischar(v), size(v), num2hex(double(v(:)))'); end; fclose(f);");
        for (int k = 0; k < lhs.size(); k++)
            lhs.set(k, fromOctave(lines.get(k).split(" ")));
    }

    /** Calls the function on the strings as a command line would, so that Octave shows the result. */
    public void runMain(MWFunctionSignature signature, String[] args) throws MWException {
        StringBuilder code = new StringBuilder(signature.getName()).append('(');
        for (int i = 0; i < args.length; i++)
            code.append(i == 0 ? "" : ", ").append(quote(args[i]));
        run(signature, code.append(')').toString());
    }

    public void dispose() {
        fDisposed = true;
    }

    /** Runs the code in octave-cli, where the variable results names a file, and returns that file's lines. */
    private List<String> run(MWFunctionSignature signature, String code) throws MWException {
        if (fDisposed)
            throw new MWException("The component has been disposed");
        try {
            if (fResources != null) {
                String mFile = signature.getName() + ".m";
                try (InputStream in = fResources.getResourceAsStream(mFile)) {
                    if (in != null)
                        Files.copy(in, new File(fDirectory, mFile).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            File results = File.createTempFile("octave", ".out"), errors = File.createTempFile("octave", ".err");
            try {
                // In this stub each call starts a separate octave-cli process, whereas the MATLAB
                // Runtime runs functions inside the JVM's own process.
                Process octave = new ProcessBuilder("octave-cli", "--quiet", "--norc", "--eval",
                        "results = " + quote(results.getPath()) + ";\n" + code)
                        .directory(fDirectory).redirectError(errors).start();
                octave.getInputStream().transferTo(System.out);
                // octave-cli 7 writes an "error: " line on exit even when it succeeds: the status decides.
                if (octave.waitFor() != 0)
                    throw new MWException(Files.readAllLines(errors.toPath()).stream()
                            .filter(line -> line.startsWith("error: ")).findFirst()
                            .orElse("octave-cli exited with " + octave.exitValue()));
                return Files.readAllLines(results.toPath());
            } finally {
                results.delete();
                errors.delete();
            }
        } catch (IOException | InterruptedException e) {
            throw new MWException(e.toString());
        }
    }

    private static String toOctave(Object value) throws MWException {
        if (value instanceof Number)
            return Double.toString(((Number) value).doubleValue()).replace("Infinity", "Inf");
        if (value instanceof double[]) {
            StringBuilder row = new StringBuilder("[");
            for (double d : (double[]) value)
                row.append(' ').append(toOctave(d));
            return row.append(']').toString();
        }
        if (value instanceof double[][]) {
            StringBuilder rows = new StringBuilder("[");
            for (double[] row : (double[][]) value)
                rows.append(toOctave(row)).append(';');
            return rows.append(']').toString();
        }
        if (value instanceof String)
            return quote((String) value);
        // Only Number, double[], double[][] and String are accepted here; the MATLAB Runtime
        // converts many more Java types, such as booleans and int arrays.
        throw new MWException("Unsupported input type: " + value.getClass().getName());
    }

    private static String quote(String text) {
        return "'" + text.replace("'", "''") + "'";
    }

    /**
     * Outputs come back here as plain Double, double[], double[][] or String, where the MATLAB
     * Runtime fills lhs with MWArray objects.
     */
    private static Object fromOctave(String[] fields) {
        int rows = Integer.parseInt(fields[1]), columns = Integer.parseInt(fields[2]);
        double[] values = new double[rows * columns];
        for (int i = 0; i < values.length; i++)
            values[i] = Double.longBitsToDouble(Long.parseUnsignedLong(fields[3].substring(16 * i, 16 * i + 16), 16));
        if (fields[0].equals("1")) {
            byte[] bytes = new byte[values.length];
            for (int i = 0; i < bytes.length; i++)
                bytes[i] = (byte) values[i];
            return new String(bytes, StandardCharsets.UTF_8);
        }
        if (rows == 1 && columns == 1)
            return values[0];
        if (rows == 1 || columns == 1)
            return values;
        double[][] matrix = new double[rows][columns];
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < columns; j++)
                matrix[i][j] = values[j * rows + i];
        return matrix;
    }
}
