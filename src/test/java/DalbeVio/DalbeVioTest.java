/*
 * Drives DalbeVio end to end through Octave. The tests cover the command-line entry point with its
 * output captured, the three call forms of dalbeVio checked to the bit, and instances built on a
 * folder of M-files or with an extract location. They also cover disposal of one or all instances,
 * and the same calls made through an RMI-exported proxy. Errors are matched on Octave's own
 * message text, so octave-cli must be runnable for the tests to pass.
 */
package DalbeVio;

import static org.junit.Assert.*;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the component's jobs on real Octave. */
public class DalbeVioTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Y holds 1/3 and pi, which have no short decimal form, so the delta-0 asserts show values
     * reach Octave and come back unchanged.
     */
    private static final double[] X = {0, 1, 2}, Y = {0.1, 1.0 / 3, Math.PI};

    /** What main prints on standard output and error. */
    private static String printed(String... args) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        // This runs after setOut, so standard error also lands in bytes.
        System.setErr(System.out);
        try {
            DalbeVio.main(args);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return bytes.toString();
    }

    @Test
    public void standAloneStartPrintsTheValuesOrTheError() {
        String out = printed("[0 2 4 6]", "[0 4 8 12]", "[1 5]");
        // Here x steps by 2 and y by 4, giving a slope of 2: xi 1 gives 2 and xi 5 gives 10. The
        // regex allows Octave's column spacing and trailing newline.
        assertTrue(out, out.matches("ans =\\s+2\\s+10\\s*"));
        // A non-numeric x makes interp1 fail, and main reports that as printed text rather than
        // throwing.
        assertTrue(printed("abc", "[0 4 8 12]", "[1 5]").contains("MWException: error: interp1"));
    }

    @Test
    public void defaultInstanceInterpolatesInAllThreeForms() throws Exception {
        DalbeVio component = new DalbeVio();
        // At the samples the values come back to the bit; outside them interp1 gives NA, read as NaN.
        assertArrayEquals(new double[] {1.0 / 3, Math.PI, Double.NaN},
                (double[]) component.dalbeVio(1, X, Y, new double[] {1, 2, 3})[0], 0);
        // A fixed-size list over a one-slot array still allows set, which is how the output gets
        // written back.
        List<Object> lhs = Arrays.asList(new Object[1]);
        component.dalbeVio(lhs, Arrays.asList(X, Y, 0.5));
        // At 0.5 the midpoint of 0.1 and 1/3 is about 0.2167. Being computed rather than a sample,
        // it is compared with a small tolerance.
        assertEquals(0.1 + (1.0 / 3 - 0.1) / 2, (Double) lhs.get(0), 1e-15);
        Object[] out = new Object[1];
        // A 2x2 xi gives a 2x2 result, returned as double[][]. Row {2, 1} maps to {pi, 1/3}.
        component.dalbeVio(out, new Object[] {X, Y, new double[][] {{0, 1}, {2, 1}}});
        assertArrayEquals(new double[] {Math.PI, 1.0 / 3}, ((double[][]) out[0])[1], 0);
        // Four y values against three x values make Octave fail with a nonconformant quotient.
        MWException e = assertThrows(MWException.class, () -> component.dalbeVio(1, X, new double[] {1, 2, 3, 4}, 1));
        assertTrue(e.getMessage(), e.getMessage().startsWith("error: quotient: nonconformant"));
    }

    @Test
    public void instancesOnACtfFolderAndFromOptions() throws Exception {
        // The folder holding dalbeVio.m serves as the component's CTF folder.
        Files.copy(getClass().getResourceAsStream("dalbeVio.m"), folder.getRoot().toPath().resolve("dalbeVio.m"));
        assertEquals(1.0 / 3, new DalbeVio(folder.getRoot().getPath()).dalbeVio(1, X, Y, 1)[0]);
        File extract = new File(folder.getRoot(), "extract");
        DalbeVio fromOptions = new DalbeVio(new MWComponentOptions(new MWCtfExtractLocation(extract.getPath())));
        assertEquals(Math.PI, fromOptions.dalbeVio(1, X, Y, 2)[0]);
        // The M-file is found only after the call above, because extraction happens when a
        // function is run.
        assertTrue(new File(extract, "dalbeVio.m").isFile());
        String missing = new File(folder.getRoot(), "missing").getPath();
        // The constructor fails at once on a missing folder, and the message names its path.
        assertTrue(assertThrows(MWException.class, () -> new DalbeVio(missing)).getMessage().contains(missing));
    }

    @Test
    public void disposedInstancesRefuseCalls() throws Exception {
        DalbeVio first = new DalbeVio(), second = new DalbeVio();
        // Disposing one instance leaves the other usable; disposeAllInstances then reaches the
        // second.
        first.dispose();
        assertThrows(MWException.class, () -> first.dalbeVio(1, X, Y, 1));
        assertEquals(Math.PI, second.dalbeVio(1, X, Y, 2)[0]);
        DalbeVio.disposeAllInstances();
        assertThrows(MWException.class, () -> second.dalbeVio(1, X, Y, 1));
    }

    @Test
    public void remoteCallsReachTheComponentOverRmi() throws Exception {
        DalbeVio component = new DalbeVio();
        DalbeVioRemote proxy = (DalbeVioRemote) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DalbeVioRemote.class}, (p, method, args) -> {
                    try {
                        return DalbeVio.class.getMethod(method.getName(), method.getParameterTypes())
                                .invoke(component, args);
                    } catch (InvocationTargetException e) {
                        throw new RemoteException(e.getCause().getMessage());
                    }
                });
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        DalbeVioRemote remote = (DalbeVioRemote) UnicastRemoteObject.exportObject(proxy, 0);
        try {
            // The direct and remote results must agree to the bit.
            assertArrayEquals((double[]) component.dalbeVio(1, X, Y, new double[] {0.5, 2})[0],
                    (double[]) remote.dalbeVio(1, X, Y, new double[] {0.5, 2})[0], 0);
            RemoteException e = assertThrows(RemoteException.class, () -> remote.dalbeVio(1, X, new double[] {1, 2, 3, 4}, 1));
            assertTrue(e.getMessage(), e.getMessage().contains("nonconformant"));
            // Dispose travels through RMI and the proxy to the component itself, as the next line
            // shows.
            remote.dispose();
            assertThrows(MWException.class, () -> component.dalbeVio(1, X, Y, 1));
        } finally {
            // Unexports even when an assert fails, so later tests don't inherit an exported
            // object.
            UnicastRemoteObject.unexportObject(proxy, true);
        }
    }
}
