// Plain stand-in for the MSA OAID SDK (com.bun.miitmdid): not served by Maven Central; only the members this app calls.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.util.UUID;

/**
 * Hands the listener an anonymous device id on the main looper. No device id service is reachable
 * here, so the id is a random UUID made once per install and kept in the app's preferences.
 */
public class MdidSdkHelper {

    private static final String PREFS = "msa_mdid";
    private static final String KEY_OAID = "oaid";

    public static void InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String oaid = prefs.getString(KEY_OAID, null);
            if (oaid == null) {
                oaid = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_OAID, oaid).apply();
            }
            String id = oaid;
            // Always reports support, unlike the SDK, which reports false where the device offers
            // no id.
            listener.OnSupport(true, () -> id);
        });
    }
}
