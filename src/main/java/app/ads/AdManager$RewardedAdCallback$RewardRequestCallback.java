package app.ads;

import android.os.Looper;

import app.constant.AdType;
import app.log.Logger;
import app.manager.EventReporter;
import app.model.RewardVerifyResponse;
import app.net.HttpCall;
import app.net.HttpCallback;
import app.net.HttpResponse;
import app.util.ActivityUtils;
import app.util.StringDecoder;

/**
 * Handles the server's reward verification reply; the reward is passed on only on HTTP success
 * with body code 0.
 */
public class AdManager$RewardedAdCallback$RewardRequestCallback extends HttpCallback<RewardVerifyResponse> {
    public final AdManager$RewardedAdCallback callback;
    public final Runnable dispatch;

    public AdManager$RewardedAdCallback$RewardRequestCallback(AdManager$RewardedAdCallback callback, Looper looper, Runnable dispatch) {
        super(looper);
        this.callback = callback;
        this.dispatch = dispatch;
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse<RewardVerifyResponse> response) {
        if (!response.isSuccessful()) {
            Logger.error(AdManager.getTag(), StringDecoder.decode(",9./,*d~;/:9a") + String.valueOf(response.code()));
            // Event type 9 records a failed verification; the third-to-last argument carries the
            // HTTP status as the error code.
            EventReporter.getInstance().report(this.callback.adId, AdType.REWARD_VIDEO, this.callback.slotId, this.callback.config.getPlatform(), this.callback.config.getUnitId(), 9, response.code(), null);
        } else if (response.body() == null) {
            Logger.error(AdManager.getTag(), StringDecoder.decode(",9./,*d~</:%a0)22"));
            // An empty body is reported with -100, so it stays apart from real HTTP statuses.
            EventReporter.getInstance().report(this.callback.adId, AdType.REWARD_VIDEO, this.callback.slotId, this.callback.config.getPlatform(), this.callback.config.getUnitId(), 9, -100, null);
        } else if (response.body().getCode() != 0) {
            Logger.error(AdManager.getTag(), StringDecoder.decode(",9./,*d~9,,[/:9a") + String.valueOf(response.body().getCode()) + StringDecoder.decode("~9,,Q+7a") + response.body().getMessage());
            EventReporter.getInstance().report(this.callback.adId, AdType.REWARD_VIDEO, this.callback.slotId, this.callback.config.getPlatform(), this.callback.config.getUnitId(), 9, response.body().getCode(), response.body().getMessage());
        } else {
            // Only here does the reward reach the listener; every failure branch drops it.
            this.dispatch.run();
        }
        // This is set on every outcome, so a close that comes later is not held back again.
        AdManager$RewardedAdCallback.setHandled(this.callback, true);
        // Deliver the close that was held back while verification was pending
        if (AdManager$RewardedAdCallback.isClosed(this.callback) && !AdManager$RewardedAdCallback.isFinished(this.callback) && this.callback.listener != null && ActivityUtils.isAlive(this.callback.activity)) {
            this.callback.listener.onAdClose(this.callback.adId);
        }
    }

    @Override
    public void onFailure(HttpCall call, Throwable t2) {
        if (!call.isCanceled()) {
            Logger.error(AdManager.getTag(), StringDecoder.decode(",9./,*d~") + t2.getMessage());
        }
        // Network failure is reported with -101 even when the call was cancelled; only the log
        // line is skipped then.
        EventReporter.getInstance().report(this.callback.adId, AdType.REWARD_VIDEO, this.callback.slotId, this.callback.config.getPlatform(), this.callback.config.getUnitId(), 9, -101, t2.getMessage());
        AdManager$RewardedAdCallback.setHandled(this.callback, true);
        // Same release of a held-back close as on the response path, so the caller always gets a
        // close after a failed verification.
        if (AdManager$RewardedAdCallback.isClosed(this.callback) && !AdManager$RewardedAdCallback.isFinished(this.callback) && this.callback.listener != null && ActivityUtils.isAlive(this.callback.activity)) {
            this.callback.listener.onAdClose(this.callback.adId);
        }
    }
}
