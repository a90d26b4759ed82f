// Plain stand-in for the GDT ad SDK (com.qq.e): an ad service, not served by Maven Central; only the members this app calls.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {

    private static boolean multiProcess;

    public static void setMultiProcess(boolean value) {
        multiProcess = value;
    }
}
