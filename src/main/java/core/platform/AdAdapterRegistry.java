package core.platform;

import app.ads.gdt.GdtAdapter;
import app.telsanor.AdAdapter;
import app.telsanor.KsAdProvider;
import core.unit.PlatformNames;

import java.util.HashMap;
import java.util.Map;

/** The platform adapters, by the platform name the config uses for them. */
public class AdAdapterRegistry {

    /**
     * Filled once when the class loads; get only reads it afterwards.
     */
    private static final Map<String, AdAdapter> ADAPTERS = new HashMap<>();

    static {
        ADAPTERS.put(PlatformNames.GDT, new GdtAdapter());
        ADAPTERS.put(PlatformNames.KS, new KsAdProvider());
    }

    /** The adapter for this platform, or null when there is none. */
    public static AdAdapter get(String platform) {
        // An unknown or null platform gives null.
        return ADAPTERS.get(platform);
    }
}
