package app.ads;

/**
 * Forwards the interstitial click event on the UI thread.
 */
public class AdManager$InterstitialAdCallback$AdClickRunnable implements Runnable {
    public final AdManager$InterstitialAdCallback listener;

    public AdManager$InterstitialAdCallback$AdClickRunnable(AdManager$InterstitialAdCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.listener.onAdClick(this.listener.adId);
    }
}
