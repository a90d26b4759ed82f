package app.ads;

/**
 * Forwards the interstitial close event on the UI thread.
 */
public class AdManager$InterstitialAdCallback$AdCloseRunnable implements Runnable {
    public final AdManager$InterstitialAdCallback listener;

    public AdManager$InterstitialAdCallback$AdCloseRunnable(AdManager$InterstitialAdCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.listener.onAdClose(this.listener.adId);
    }
}
