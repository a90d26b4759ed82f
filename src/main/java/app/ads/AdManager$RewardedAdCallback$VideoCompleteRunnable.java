package app.ads;

/**
 * Forwards the video-complete event to the caller's listener on the UI thread.
 */
public class AdManager$RewardedAdCallback$VideoCompleteRunnable implements Runnable {
    public final AdManager$RewardedAdCallback callback;

    public AdManager$RewardedAdCallback$VideoCompleteRunnable(AdManager$RewardedAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.listener.onVideoComplete(this.callback.adId);
    }
}
