package app.ads;

/**
 * Final UI-thread step of reward delivery; the callback and activity were checked by
 * RewardRunnable.
 */
public class AdManager$RewardedAdListener$RewardRunnable$RewardDispatchRunnable implements Runnable {
    public final AdManager$RewardedAdListener$RewardRunnable runnable;

    public AdManager$RewardedAdListener$RewardRunnable$RewardDispatchRunnable(AdManager$RewardedAdListener$RewardRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        this.runnable.listener.callback.onReward(this.runnable.listener.adId, this.runnable.rewardData);
    }
}
