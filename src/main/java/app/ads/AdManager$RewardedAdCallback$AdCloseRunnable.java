package app.ads;

/**
 * Delivers the close and then marks it finished, so the verification callback will not send a
 * second close.
 */
public class AdManager$RewardedAdCallback$AdCloseRunnable implements Runnable {
    public final AdManager$RewardedAdCallback callback;

    public AdManager$RewardedAdCallback$AdCloseRunnable(AdManager$RewardedAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.listener.onAdClose(this.callback.adId);
        AdManager$RewardedAdCallback callback = this.callback;
        // Set after the listener call, so a close from the verification callback can still slip in
        // until this runs.
        AdManager$RewardedAdCallback.setFinished(callback, true);
    }
}
