/*
 * Runnable for the UI thread that passes an interstitial load to the callback, with the ad id.
 */
package app.ads;

class InterstitialAdLoadTask implements Runnable {
    private final InterstitialAdListener listener;

    InterstitialAdLoadTask(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callback.onAdLoad(listener.adId);
    }
}
