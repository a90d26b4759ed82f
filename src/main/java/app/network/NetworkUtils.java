/*
 * Maps the active connection that ConnectivityManager reports onto a NetworkState, reading it
 * fresh on every call with nothing cached.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /** The current connection, read from ConnectivityManager. */
    public static NetworkState getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service gives NETWORK_UNKNOWN, not NETWORK_NO, so "cannot tell"
        // stays distinct from "offline".
        if (cm == null) {
            return NetworkState.NETWORK_UNKNOWN;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as NETWORK_NO.
        if (info == null || !info.isConnected()) {
            return NetworkState.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkState.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkState.NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkState.NETWORK_ETHERNET;
            // Any other type, such as VPN or Bluetooth, becomes NETWORK_OTHER.
            default:
                return NetworkState.NETWORK_OTHER;
        }
    }
}
