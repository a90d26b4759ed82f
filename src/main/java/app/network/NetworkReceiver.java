/*
 * Tracks connectivity through one shared receiver and passes changes on to registered listeners.
 * registerReceiver attaches the singleton for connectivity-change broadcasts. Each broadcast reads
 * the current state, and updateState notifies listeners only when it differs from the last one. It
 * calls onNetworkDisconnected for NETWORK_NO and onNetworkChanged for every other state.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.network.NetworkListener;
import app.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class NetworkReceiver extends BroadcastReceiver {

    public static class Holder {
        public static final NetworkReceiver INSTANCE = new NetworkReceiver();

        public static NetworkReceiver getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Starts as NETWORK_UNKNOWN, so the first broadcast notifies listeners unless it also reports
     * unknown.
     */
    public NetworkState state = NetworkState.NETWORK_UNKNOWN;

    public List<NetworkListener> listeners = new ArrayList<>();

    public static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(Holder.getInstance(), filter);
    }

    public static void addListener(NetworkListener listener) {
        // Duplicates by equals are ignored, so each listener is notified once per change.
        if (!Holder.getInstance().listeners.contains(listener)) {
            Holder.getInstance().listeners.add(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            NetworkState now = NetworkUtils.getNetworkState(context);
            updateState(context, now);
        }
    }

    public final void updateState(Context context, NetworkState now) {
        // Repeated broadcasts with the same state are ignored.
        if (state == now) {
            return;
        }
        state = now;
        // 主要监听网络从有到无和从无到有的变化
        if (state == NetworkState.NETWORK_NO) {
            for (NetworkListener listener : listeners) {
                listener.onNetworkDisconnected(context);
            }
        } else {
            for (NetworkListener listener : listeners) {
                listener.onNetworkChanged(context, state);
            }
        }
    }
}
