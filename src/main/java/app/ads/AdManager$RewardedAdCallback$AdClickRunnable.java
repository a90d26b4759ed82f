package app.ads;

/**
 * Forwards the ad-click event to the caller's listener on the UI thread.
 */
public class AdManager$RewardedAdCallback$AdClickRunnable implements Runnable {
    public final AdManager$RewardedAdCallback callback;

    public AdManager$RewardedAdCallback$AdClickRunnable(AdManager$RewardedAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.listener.onAdClick(this.callback.adId);
    }
}
