package app.ads;

import app.util.ActivityUtils;

/**
 * Delivers a reward to the callback, checking the callback and the activity again at run time.
 */
public class AdManager$RewardedAdListener$RewardRunnable implements Runnable {
    public final AdManager$RewardedAdListener listener;
    public final String rewardData;

    public AdManager$RewardedAdListener$RewardRunnable(AdManager$RewardedAdListener listener, String rewardData) {
        this.listener = listener;
        this.rewardData = rewardData;
    }

    @Override
    public void run() {
        // The check runs at dispatch time because verification can finish after the activity is
        // gone.
        if (this.listener.callback == null || !ActivityUtils.isAlive(this.listener.activity)) {
            return;
        }
        this.listener.activity.runOnUiThread(new AdManager$RewardedAdListener$RewardRunnable$RewardDispatchRunnable(this));
    }
}
