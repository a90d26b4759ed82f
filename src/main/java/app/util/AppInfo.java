package app.util;

import core.config.AdSlotConfig;
import core.platform.AdPlatformHub;
import core.unit.PlatformNames;

/** The Kuaishou app id that the current ad config names. */
public class AppInfo {

    /** Called before the SDK is set up again; the id is read from the config when asked, so nothing is cached here. */
    public static void prepare() {
    }

    /** The app id of the config's Kuaishou unit, or null while there is no config or no such unit. */
    public static String getAppId() {
        // Looked up on every call, so a newly loaded config takes effect here without any cached
        // value.
        AdSlotConfig config = AdPlatformHub.getInstance().getConfig();
        if (config == null || config.getUnits() == null) {
            return null;
        }
        AdSlotConfig.AdUnit unit = config.getUnits().get(PlatformNames.KS);
        // A null app id in the unit is returned as it is.
        return unit == null ? null : unit.getAppId();
    }
}
