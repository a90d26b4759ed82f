package app.network;

/** The kind of connection the device has. */
public enum NetworkState {
    /**
     * NETWORK_UNKNOWN means the state could not be read; NETWORK_NO means no connected network.
     */
    NETWORK_UNKNOWN, NETWORK_NO, NETWORK_WIFI, NETWORK_MOBILE, NETWORK_ETHERNET, NETWORK_OTHER
}
