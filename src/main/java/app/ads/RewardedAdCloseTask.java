/*
 * Delivers the rewarded close on the UI thread, then sets closeHandled so a later verification
 * response does not deliver it again.
 */
package app.ads;

class RewardedAdCloseTask implements Runnable {
    private final RewardedAdListener listener;

    RewardedAdCloseTask(RewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callback.onAdClose(listener.adId);
        listener.closeHandled = true;
    }
}
