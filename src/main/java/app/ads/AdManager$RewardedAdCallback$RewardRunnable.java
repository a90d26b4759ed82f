package app.ads;

import app.util.ActivityUtils;

/**
 * Delivers a reward to the caller, either directly or only after server verification succeeds.
 */
public class AdManager$RewardedAdCallback$RewardRunnable implements Runnable {
    public final AdManager$RewardedAdCallback callback;
    public final String rewardData;

    public AdManager$RewardedAdCallback$RewardRunnable(AdManager$RewardedAdCallback callback, String rewardData) {
        this.callback = callback;
        this.rewardData = rewardData;
    }

    @Override
    public void run() {
        // The guard runs at dispatch time, which may come long after the reward event, so the
        // activity can have died meanwhile.
        if (this.callback.listener == null || !ActivityUtils.isAlive(this.callback.activity)) {
            return;
        }
        this.callback.activity.runOnUiThread(new AdManager$RewardedAdCallback$RewardRunnable$RewardDispatchRunnable(this));
    }
}
