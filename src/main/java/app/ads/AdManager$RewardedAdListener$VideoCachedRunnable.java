package app.ads;

/**
 * Forwards the video-cached event to the callback on the UI thread.
 */
public class AdManager$RewardedAdListener$VideoCachedRunnable implements Runnable {
    public final AdManager$RewardedAdListener listener;

    public AdManager$RewardedAdListener$VideoCachedRunnable(AdManager$RewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.callback.onVideoCached(this.listener.adId);
    }
}
