package app.ads;

/**
 * Forwards the ad-click event to the callback on the UI thread.
 */
public class AdManager$RewardedAdListener$AdClickRunnable implements Runnable {
    public final AdManager$RewardedAdListener listener;

    public AdManager$RewardedAdListener$AdClickRunnable(AdManager$RewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.callback.onAdClick(this.listener.adId);
    }
}
