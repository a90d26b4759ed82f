// Plain stand-in for the GDT ad SDK (com.qq.e): an ad service, not served by Maven Central; only the members this app calls.
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

public class GDTAdSdk {

    private static Context context;
    private static String appId;
    private static final Manager MANAGER = new Manager();

    public static void init(Context ctx, String id) {
        context = ctx;
        appId = id;
    }

    public static Manager getGDTAdManger() {
        return MANAGER;
    }

    public static class Manager {

        /** This stand-in downloads no apps, so there is never an open/install dialog to show. */
        public boolean showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
            return false;
        }
    }
}
