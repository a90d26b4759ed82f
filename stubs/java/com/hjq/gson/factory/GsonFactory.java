// Stand-in for GsonFactory (com.hjq.gson.factory): not served by Maven Central; only the members this app calls.
package com.hjq.gson.factory;

import com.google.gson.Gson;

/** One shared Gson for the whole app. */
public final class GsonFactory {

    private static volatile Gson sGson;

    private GsonFactory() {}

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) {
                    // A plain Gson in this stub, unlike the library's, which registers adapters
                    // that tolerate mismatched JSON types.
                    sGson = new Gson();
                }
            }
        }
        return sGson;
    }
}
