package core.unit;

/** Platform names, as the config's units and slots name them. */
public class PlatformNames {
    /**
     * Also the keys of AdAdapterRegistry.
     */
    public static final String GDT = "gdt";
    public static final String KS = "ks";
    /** Platforms whose error 6000 wraps the real code after a full-width colon. */
    public static final String WRAPPED_ERROR_PREFIX = GDT;
}
