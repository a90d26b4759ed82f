package app.ads;

/**
 * Posts a loaded interstitial to the caller's listener on the UI thread.
 */
public class AdManager$InterstitialAdCallback$LoadedRunnable implements Runnable {
    public final AdManager$InterstitialAdCallback listener;
    public final AdManager.InterstitialAd ad;

    public AdManager$InterstitialAdCallback$LoadedRunnable(AdManager$InterstitialAdCallback listener, AdManager.InterstitialAd ad) {
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void run() {
        this.listener.listener.onAdLoad(this.listener.adId, this.ad);
    }
}
