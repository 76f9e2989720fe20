package DalbeVio;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The <code>DalbeVio</code> class wraps the MATLAB code for the DalbeVio
 * MWComponentInstance.
 */
public class DalbeVio extends MWComponentInstance<DalbeVio> {
    /**
     * Tracks all instances of this class so that
     * {@link #disposeAllInstances()} can dispose them.
     */
    private static final Set<Disposable> sInstances = new HashSet<Disposable>();

    /**
     * Maintains information used in calling the <code>dalbeVio</code>
     * component function.
     */
    private static final MWFunctionSignature sDalbeVioSignature =
            new MWFunctionSignature(/* max outputs = */ 1,
                                    /* has varargout = */ false,
                                    /* function name = */ "dalbeVio",
                                    /* max inputs = */ 3,
                                    /* has varargin = */ false);

    /**
     * Internal constructor for <code>DalbeVio</code> - called by
     * all constructors.
     */
    private DalbeVio(MWMCR mcr) throws MWException {
        super(mcr);

        // The set is a plain HashSet shared by all threads, so every add and remove locks on the
        // class object.
        synchronized (DalbeVio.class) {
            // The instance is registered only after the superclass constructor returns, so a
            // failed runtime setup leaves nothing in the set.
            sInstances.add(this);
        }
    }

    /**
     * Creates a new instance of <code>DalbeVio</code> using
     * the default component options. <br>
     * <br>
     * Returns control when component initialization is complete or an
     * exception is thrown.
     *
     */
    public DalbeVio() throws MWException {
        this(InterpOneXMCRFactory.newInstance());
    }

    /** Helper function to form a complete set of component options */
    private static MWComponentOptions getPathToComponentOptions(String path) {
        // The same directory serves as both CTF source and extraction location.
        return new MWComponentOptions(new MWCtfExtractLocation(path),
                                      new MWCtfDirectorySource(path));
    }

    /**
     * Overloaded constructor that takes one <code>String</code> input argument.
     * <p>
     * <code>pathToCTF</code> is the directory used both as the CTF source
     * and as the extraction location.
     *
     */
    public DalbeVio(String pathToCTF) throws MWException {
        // The path is not checked here; any problem with it surfaces when the runtime is created.
        this(InterpOneXMCRFactory.newInstance(getPathToComponentOptions (pathToCTF)));
    }

    /**
     * Overloaded constructor that takes one <code>MWComponentOptions</code> input argument.
     * <p>
     * <code>componentOptions</code> contains settings controlling how
     * MATLAB runtime components are created.
     *
     */
    public DalbeVio(MWComponentOptions componentOptions) throws MWException {
        this(InterpOneXMCRFactory.newInstance(componentOptions));
    }

    /**
     * Frees the native resources of this instance and stops tracking it.
     */
    @Override
    public void dispose() {
        // Removal runs in finally so the instance leaves the set even when the superclass dispose
        // throws.
        try {
            super.dispose();
        } finally {
            // The constructor and disposeAllInstances lock the same object. The lock is reentrant,
            // so dispose can run inside disposeAllInstances without a deadlock.
            synchronized(DalbeVio.class) {
                // An instance that is already gone from the set, for example after a second
                // dispose, is simply not found, and nothing fails.
                sInstances.remove(this);
            }
        }
    }

    /** 
     * Provides a stand-alone executable main function which initializes the
     * MATLAB runtime and runs <code>dalbeVio</code> with the given
     * String arguments.
     *
     */
    public static void main (String[] args) {
        try {
            // This runtime belongs to no DalbeVio instance and is never added to sInstances, so
            // disposeAllInstances cannot reach it.
            MWMCR mcr = InterpOneXMCRFactory.newInstance();
            mcr.runMain( sDalbeVioSignature, args);
            // Dispose is skipped when runMain throws, since the exception jumps straight to the
            // catch.
            mcr.dispose();
        } catch (Throwable t) {
            // Any failure, including errors, is only printed; main returns normally either way.
            t.printStackTrace();
        }
    }

    /**
     * Forces calling the element's {@link #dispose()} method on all instances
     * currently instantiated to allow for resource cleanup.
     */
     public static void disposeAllInstances()
     {   
         // Holding the class lock blocks new instances from registering while disposal is in
         // progress.
         synchronized(DalbeVio.class) {
            // dispose() removes each instance from sInstances, so iterate over a copy
            for (Disposable instance : new ArrayList<Disposable>(sInstances))
                instance.dispose();
            // Clears entries that an instance's dispose did not remove, leaving the set empty
            // afterwards.
            sInstances.clear();
         }   
     }

    /**
     * Provides the standard interface for calling the <code>dalbeVio</code>
     * MATLAB function.
     * 
     * @param lhs List that receives the output arguments
     * @param rhs List containing the input arguments
     * 
     */
    public void dalbeVio(List lhs, List rhs) throws MWException {
        // The rhs list is passed on as given, unlike in the varargs form, which goes through
        // getRhsCompat first.
        fMCR.invoke(lhs, rhs, sDalbeVioSignature);
    }

    /**
     * Provides the standard interface for calling the <code>dalbeVio</code>
     * MATLAB function.
     * 
     * @param lhs Array that receives the output arguments
     * @param rhs Array containing the input arguments
     * 
     */
    public void dalbeVio(Object[] lhs, Object[] rhs) throws MWException {
        // Arrays.asList wraps the arrays without copying, so outputs written to the list land in
        // lhs.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sDalbeVioSignature);
    }

    /**
     * Provides the interface for calling the <code>dalbeVio</code> 
     * MATLAB function where the user can specify the number of outputs
     * and inputs to the function as the first two arguments, respectively.
     * @param nargout number of outputs to return
     * @param argsIn First argument of N arguments to be input
     * @return Array of length nargout containing the output arguments
     * 
     */
    public Object[] dalbeVio(int nargout, Object... argsIn) throws MWException {
        // Outputs are written into this array through the list view; nargout above the signature's
        // maximum of 1, or negative, is not checked here.
        Object[] argsOut = new Object[nargout];
        // getRhsCompat adapts the varargs inputs to the signature, which allows at most 3 inputs.
        fMCR.invoke(Arrays.asList(argsOut), 
                    MWMCR.getRhsCompat(argsIn, sDalbeVioSignature),
                    sDalbeVioSignature);
        // The length is always nargout because the array was allocated before the call, so nargout
        // 0 gives an empty array.
        return argsOut;
    }
}
