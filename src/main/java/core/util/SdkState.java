package core.util;

/** Whether the ad layer has finished initialising (its config is in and adapters are set up). */
public class SdkState {

    /**
     * Volatile so other threads see onInitReady's write. It is only ever set to true.
     */
    private static volatile boolean ready;

    public static void onInitReady() {
        ready = true;
    }
}
