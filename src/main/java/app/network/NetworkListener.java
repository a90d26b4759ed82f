package app.network;

import android.content.Context;

/** Told by NetworkReceiver when the connection comes, changes or goes. */
public interface NetworkListener {

    /**
     * state is the connection as NetworkReceiver now reads it.
     */
    void onNetworkChanged(Context context, NetworkState state);

    void onNetworkDisconnected(Context context);
}
