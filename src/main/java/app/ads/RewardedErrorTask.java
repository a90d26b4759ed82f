/*
 * Task for the UI thread that hands a final rewarded-ad error to the callback. It passes the ad
 * id, the adapter's code and the sanitized message.
 */
package app.ads;

class RewardedErrorTask implements Runnable {
    private final RewardedAdListener listener;
    private final int code;
    private final String message;

    RewardedErrorTask(RewardedAdListener listener, int code, String message) {
        this.listener = listener;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        listener.callback.onError(listener.adId, code, message);
    }
}
