/*
 * Runnable for the UI thread that tells the callback the rewarded video finished, with the ad id.
 */
package app.ads;

class RewardedVideoCompleteTask implements Runnable {
    private final RewardedAdListener listener;

    RewardedVideoCompleteTask(RewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callback.onVideoComplete(listener.adId);
    }
}
