package app.ads;

/**
 * Final UI-thread step of reward delivery; the listener and activity were checked by the enclosing
 * RewardRunnable.
 */
public class AdManager$RewardedAdCallback$RewardRunnable$RewardDispatchRunnable implements Runnable {
    public final AdManager$RewardedAdCallback$RewardRunnable reward;

    public AdManager$RewardedAdCallback$RewardRunnable$RewardDispatchRunnable(AdManager$RewardedAdCallback$RewardRunnable reward) {
        this.reward = reward;
    }

    @Override
    public void run() {
        AdManager$RewardedAdCallback callback = this.reward.callback;
        callback.listener.onReward(callback.adId, this.reward.rewardData);
    }
}
