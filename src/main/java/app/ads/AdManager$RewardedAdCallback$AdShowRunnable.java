package app.ads;

/**
 * Forwards the ad-show event to the caller's listener on the UI thread.
 */
public class AdManager$RewardedAdCallback$AdShowRunnable implements Runnable {
    public final AdManager$RewardedAdCallback callback;

    public AdManager$RewardedAdCallback$AdShowRunnable(AdManager$RewardedAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.listener.onAdShow(this.callback.adId);
    }
}
