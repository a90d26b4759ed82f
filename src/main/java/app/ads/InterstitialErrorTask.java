/*
 * Task for the UI thread that hands an interstitial error to the callback. It passes the ad id,
 * the adapter's code, and the message the listener has already sanitized.
 */
package app.ads;

class InterstitialErrorTask implements Runnable {
    private final InterstitialAdListener listener;
    private final int code;
    private final String message;

    InterstitialErrorTask(InterstitialAdListener listener, int code, String message) {
        this.listener = listener;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        listener.callback.onError(listener.adId, code, message);
    }
}
