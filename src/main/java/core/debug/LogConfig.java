package core.debug;

/** Switches the image loader's own log lines. */
public class LogConfig {

    private static volatile boolean enabled;

    public static void setEnabled(boolean enabled) {
        LogConfig.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
