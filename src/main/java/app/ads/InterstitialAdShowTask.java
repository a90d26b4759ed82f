/*
 * Runnable for the UI thread that passes an interstitial show to the callback, with the ad id.
 */
package app.ads;

class InterstitialAdShowTask implements Runnable {
    private final InterstitialAdListener listener;

    InterstitialAdShowTask(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callback.onAdShow(listener.adId);
    }
}
