package DalbeVio;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * The interface to the DalbeVio component, which is intended to be used with the
 * <code>pooling</code> pattern.
 */
public interface DalbeVioRemote extends Poolable {
    /**
     * 
     * @param nargout number of output arguments to return
     * @param argsIn array containing the input arguments
     * @return array containing the output arguments
     */
    public Object[] dalbeVio(int nargout, Object... argsIn) throws RemoteException;

    /**Frees native resources associated with the remote object */
    void dispose() throws RemoteException;
}
