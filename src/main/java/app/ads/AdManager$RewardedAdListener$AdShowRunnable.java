package app.ads;

/**
 * Forwards the ad-show event to the callback on the UI thread.
 */
public class AdManager$RewardedAdListener$AdShowRunnable implements Runnable {
    public final AdManager$RewardedAdListener listener;

    public AdManager$RewardedAdListener$AdShowRunnable(AdManager$RewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.callback.onAdShow(this.listener.adId);
    }
}
