package app.ads;

/**
 * Forwards an interstitial error to the caller with the translated message.
 */
public class AdManager$InterstitialAdCallback$ErrorRunnable implements Runnable {
    public final AdManager$InterstitialAdCallback listener;
    public final int code;
    public final String message;

    public AdManager$InterstitialAdCallback$ErrorRunnable(AdManager$InterstitialAdCallback listener, int code, String message) {
        this.listener = listener;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        this.listener.listener.onError(this.listener.adId, this.code, this.message);
    }
}
