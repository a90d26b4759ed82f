package app.ads;

/**
 * Forwards the video-cached event to the caller's listener on the UI thread.
 */
public class AdManager$RewardedAdCallback$VideoCachedRunnable implements Runnable {
    public final AdManager$RewardedAdCallback callback;

    public AdManager$RewardedAdCallback$VideoCachedRunnable(AdManager$RewardedAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.listener.onVideoCached(this.callback.adId);
    }
}
