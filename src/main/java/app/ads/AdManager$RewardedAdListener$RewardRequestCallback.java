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
 * Handles the reward verification reply for this listener; the reward goes on only on HTTP success
 * with body code 0.
 */
public class AdManager$RewardedAdListener$RewardRequestCallback extends HttpCallback<RewardVerifyResponse> {
    public final AdManager$RewardedAdListener listener;
    public final Runnable dispatch;

    public AdManager$RewardedAdListener$RewardRequestCallback(AdManager$RewardedAdListener listener, Looper looper, Runnable dispatch) {
        super(looper);
        this.listener = listener;
        this.dispatch = dispatch;
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse<RewardVerifyResponse> response) {
        if (!response.isSuccessful()) {
            Logger.error(AdManager.getTag(), StringDecoder.decode(",9./,*d~;/:9a") + String.valueOf(response.code()));
            // Event type 9 is a verification failure; the HTTP status is the error code.
            EventReporter.getInstance().report(this.listener.adId, AdType.REWARD_VIDEO, this.listener.slotId, this.listener.config.getPlatform(), this.listener.config.getUnitId(), 9, response.code(), null);
        } else if (response.body() == null) {
            Logger.error(AdManager.getTag(), StringDecoder.decode(",9./,*d~</:%a0)22"));
            // An empty body is reported with -100, apart from HTTP statuses.
            EventReporter.getInstance().report(this.listener.adId, AdType.REWARD_VIDEO, this.listener.slotId, this.listener.config.getPlatform(), this.listener.config.getUnitId(), 9, -100, null);
        } else if (response.body().getCode() != 0) {
            Logger.error(AdManager.getTag(), StringDecoder.decode(",9./,*d~9,,[/:9a") + String.valueOf(response.body().getCode()) + StringDecoder.decode("~9,,Q+7a") + response.body().getMessage());
            EventReporter.getInstance().report(this.listener.adId, AdType.REWARD_VIDEO, this.listener.slotId, this.listener.config.getPlatform(), this.listener.config.getUnitId(), 9, response.body().getCode(), response.body().getMessage());
        } else {
            // The only path on which the reward reaches the callback.
            this.dispatch.run();
        }
        // Marked on every outcome, so a later close is not held back again.
        AdManager$RewardedAdListener.setCloseRequested(this.listener, true);
        // Deliver the close that was held back while verification was pending
        if (AdManager$RewardedAdListener.isClosed(this.listener) && !AdManager$RewardedAdListener.isCloseHandled(this.listener) && this.listener.callback != null && ActivityUtils.isAlive(this.listener.activity)) {
            this.listener.callback.onAdClose(this.listener.adId);
        }
    }

    @Override
    public void onFailure(HttpCall call, Throwable t2) {
        if (!call.isCanceled()) {
            Logger.error(AdManager.getTag(), StringDecoder.decode(",9./,*d~") + t2.getMessage());
        }
        // Network failure is reported with -101 even when the call was cancelled.
        EventReporter.getInstance().report(this.listener.adId, AdType.REWARD_VIDEO, this.listener.slotId, this.listener.config.getPlatform(), this.listener.config.getUnitId(), 9, -101, t2.getMessage());
        AdManager$RewardedAdListener.setCloseRequested(this.listener, true);
        // Releases a held-back close after failed verification, so the callback still gets a
        // close.
        if (AdManager$RewardedAdListener.isClosed(this.listener) && !AdManager$RewardedAdListener.isCloseHandled(this.listener) && this.listener.callback != null && ActivityUtils.isAlive(this.listener.activity)) {
            this.listener.callback.onAdClose(this.listener.adId);
        }
    }
}
