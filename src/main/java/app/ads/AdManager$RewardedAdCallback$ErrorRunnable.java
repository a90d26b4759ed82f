package app.ads;

/**
 * Forwards a load or show error to the caller; the message is the translated one.
 */
public class AdManager$RewardedAdCallback$ErrorRunnable implements Runnable {
    public final AdManager$RewardedAdCallback callback;
    public final int code;
    public final String message;

    public AdManager$RewardedAdCallback$ErrorRunnable(AdManager$RewardedAdCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        this.callback.listener.onError(this.callback.adId, this.code, this.message);
    }
}
