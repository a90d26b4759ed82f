// Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): an ad service, not served by Maven Central; only the members this app calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    /** Succeeds when the config names an app id. */
    public static boolean init(Context context, SdkConfig config) {
        // Checks only the app id; the real init also starts the SDK.
        return config != null && !TextUtils.isEmpty(config.appId);
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
