package DalbeVio;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/* Factory class for the creation of class {@link MWMCR} instances.
 */
public class InterpOneXMCRFactory {

    /**
     * Only static factory methods are offered; no instances are created.
     */
    private InterpOneXMCRFactory() {
        super();
    }

    /* The component identifier passed to the MATLAB runtime. */
    private static final String sComponentId = "InterpOneX_CE3F220F3CF2D070774338A897097FF3";

    /* The component name passed to the MATLAB runtime. */
    private static final String sComponentName = "DalbeVio";

    /* Default options: extract the CTF archive to the cache and load it
     * through this class's class loader. */
    private static final MWComponentOptions sDefaultComponentOptions =
            new MWComponentOptions(new Object[] {
                MWCtfExtractLocation.EXTRACT_TO_CACHE,
                new MWCtfClassLoaderSource(InterpOneXMCRFactory.class)
                    });

    /**
     * Creates a new instance of class {@link MWMCR}
     * <br>
     * @param componentOptions options used to override the way MATLAB runtime components are set up
     * @return a new instance of class {@link MWMCR}
     */
    public static MWMCR newInstance(MWComponentOptions componentOptions) throws MWException {
        // A caller's options without a CTF source get the default source, so the runtime can still
        // find the archive; other settings are kept.
        if (null == componentOptions.getCtfSource()) {
            // The caller's options are copied before setting the source, so the object passed in
            // is never modified.
            componentOptions = new MWComponentOptions(componentOptions);
            componentOptions.setCtfSource(sDefaultComponentOptions.getCtfSource());
        }
        // The int array {8,0,0} is passed through to the runtime unchanged along with the
        // component name and identifier.
        return MWMCR.newInstance(
            componentOptions, InterpOneXMCRFactory.class, sComponentName,
            sComponentId,new int[]{8,0,0}
        );
    }

    /**
     * Creates a new instance of class {@link MWMCR}
     * @return a new instance of class {@link MWMCR}
     */
    public static MWMCR newInstance() throws MWException {
        // Uses the shared defaults directly; they already carry a CTF source, so no copy is made.
        return newInstance(sDefaultComponentOptions);
    }
}
