package app.ads;

import app.telsanor.AdPlatform;

/**
 * Posts a loaded rewarded ad to this listener's callback on the UI thread.
 */
public class AdManager$RewardedAdListener$LoadedRunnable implements Runnable {
    public final AdManager$RewardedAdListener listener;
    public final AdPlatform.RewardVideoAd ad;

    public AdManager$RewardedAdListener$LoadedRunnable(AdManager$RewardedAdListener listener, AdPlatform.RewardVideoAd ad) {
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void run() {
        this.listener.callback.onAdLoad(this.listener.adId, this.ad);
    }
}
