/*
 * Runnable for the UI thread that passes an interstitial click to the listener's callback, with
 * the ad id.
 */
package app.ads;

class InterstitialAdClickTask implements Runnable {
    private final InterstitialAdListener listener;

    InterstitialAdClickTask(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callback.onAdClick(listener.adId);
    }
}
