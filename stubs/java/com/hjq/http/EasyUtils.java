// Stand-in for EasyHttp (com.hjq.http): not served by Maven Central; only the members this app calls.
package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

public final class EasyUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private EasyUtils() {}

    /** Runs the task on the main thread after the delay (milliseconds). */
    public static boolean postDelayed(Runnable r, long delayMillis) {
        return HANDLER.postDelayed(r, delayMillis);
    }
}
