/*
 * Interpolates the samples (0,0), (1,10), (2,40), (3,90) linearly at 0.5, 1.5 and 2.5 twice: first
 * on a DalbeVio instance, then through the RMI stub of a dynamic proxy that reflects each
 * DalbeVioRemote call onto that same instance. Both lines should print 5, 25 and 65, since element
 * 0 of each returned array holds the result.
 */
import DalbeVio.DalbeVio;
import DalbeVio.DalbeVioRemote;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

/** Uses DalbeVio from Java: directly, and through DalbeVioRemote over RMI on loopback. */
public class DalbeVioExample {
    public static void main(String[] args) throws Exception {
        double[] x = {0, 1, 2, 3}, y = {0, 10, 40, 90}, xi = {0.5, 1.5, 2.5};
        DalbeVio component = new DalbeVio();
        System.out.println("direct: " + Arrays.toString((double[]) component.dalbeVio(1, x, y, xi)[0]));

        // The host's part: a proxy that forwards each call to the same-named method of the component.
        DalbeVioRemote proxy = (DalbeVioRemote) Proxy.newProxyInstance(DalbeVioRemote.class.getClassLoader(),
                new Class<?>[] {DalbeVioRemote.class}, (p, method, a) -> {
                    try {
                        return DalbeVio.class.getMethod(method.getName(), method.getParameterTypes())
                                .invoke(component, a);
                    } catch (InvocationTargetException e) {
                        // The cause is what the component threw; only its message crosses to the
                        // RMI caller, inside a RemoteException.
                        throw new RemoteException(e.getCause().getMessage());
                    }
                });
        // Set before exporting, so the stub the export returns points at loopback.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        DalbeVioRemote remote = (DalbeVioRemote) UnicastRemoteObject.exportObject(proxy, 0);
        System.out.println("remote: " + Arrays.toString((double[]) remote.dalbeVio(1, x, y, xi)[0]));
        remote.dispose();

        DalbeVio.disposeAllInstances();
        // Forced unexport, even with calls pending, so the exported proxy no longer keeps the JVM
        // running.
        UnicastRemoteObject.unexportObject(proxy, true);
    }
}
