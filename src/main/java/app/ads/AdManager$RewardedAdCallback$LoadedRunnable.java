package app.ads;

import app.telsanor.AdPlatform;

/**
 * Posts a loaded rewarded ad to the caller's listener; created on the UI thread by onAdLoad, so
 * the listener is non-null when it runs.
 */
public class AdManager$RewardedAdCallback$LoadedRunnable implements Runnable {
    public final AdManager$RewardedAdCallback callback;
    public final AdPlatform.RewardVideoAd ad;

    public AdManager$RewardedAdCallback$LoadedRunnable(AdManager$RewardedAdCallback callback, AdPlatform.RewardVideoAd ad) {
        this.callback = callback;
        this.ad = ad;
    }

    @Override
    public void run() {
        this.callback.listener.onAdLoad(this.callback.adId, this.ad);
    }
}
