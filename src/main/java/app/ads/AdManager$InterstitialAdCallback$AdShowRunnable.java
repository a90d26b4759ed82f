package app.ads;

/**
 * Forwards the interstitial show event on the UI thread.
 */
public class AdManager$InterstitialAdCallback$AdShowRunnable implements Runnable {
    public final AdManager$InterstitialAdCallback listener;

    public AdManager$InterstitialAdCallback$AdShowRunnable(AdManager$InterstitialAdCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.listener.onAdShow(this.listener.adId);
    }
}
