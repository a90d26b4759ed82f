// Stand-in for EasyHttp (com.hjq.http): not served by Maven Central; only the members this app calls.
package com.hjq.http;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Logs reply texts when logging is enabled in EasyConfig. */
public final class EasyLog {

    private static final String TAG = "EasyHttp";

    private EasyLog() {}

    /** Logs a JSON text indented (other text as it is). */
    public static void json(String text) {
        if (text == null || !EasyConfig.getInstance().isLogEnabled()) {
            return;
        }
        String out = text;
        String trimmed = text.trim();
        try {
            if (trimmed.startsWith("{")) {
                out = new JSONObject(trimmed).toString(4);
            } else if (trimmed.startsWith("[")) {
                out = new JSONArray(trimmed).toString(4);
            }
        } catch (JSONException ignored) {
            // not JSON: logged as it is
        }
        Log.d(TAG, out);
    }
}
