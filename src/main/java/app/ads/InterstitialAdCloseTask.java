/*
 * Runnable for the UI thread that passes an interstitial close to the listener's callback, with
 * the ad id.
 */
package app.ads;

class InterstitialAdCloseTask implements Runnable {
    private final InterstitialAdListener listener;

    InterstitialAdCloseTask(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callback.onAdClose(listener.adId);
    }
}
