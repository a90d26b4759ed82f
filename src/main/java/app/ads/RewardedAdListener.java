/*
 * Turns an ad adapter's rewarded-ad events for one waterfall attempt into reports, AdManager state
 * and app callbacks. Every event other than onError clears the shared pending flag and AdManager's
 * requesting flag. Every event cancels the timeout runnable. Most events then report and, if a
 * callback exists and the activity is alive, post a UI-thread task to that callback. An error
 * either starts a new waterfall request with one fewer retry or ends the request with an error
 * callback. When reward verification is enabled, the reward is posted to the server as an
 * encrypted request, and the close callback is held back until RewardRequestCallback sees the
 * response or failure.
 */
package app.ads;

import android.app.Activity;
import android.util.Base64;

import core.unit.AdUnitIds;
import core.platform.AdPlatformHub;
import app.manager.HostManager;
import core.platform.AdReporter;
import app.json.JsonSerializer;
import app.telsanor.AdAdapter;
import core.log.Logger;
import core.config.AdSlotConfig;
import app.model.RewardVerifyRequest;
import app.crypto.RequestEncryptor;
import core.util.ActivityChecker;
import core.util.RequestIdGenerator;
import app.util.HttpClient;
import core.util.StringCodec;
import android.os.Looper;
import app.model.RewardVerifyResponse;
import app.net.HttpCall;
import app.net.HttpCallback;
import app.net.HttpResponse;

class RewardedAdListener implements AdAdapter.RewardedListener {
    final AdManager adManager;
    final AdSlotConfig.AdSlot adSlot;
    final String adId;
    /**
     * One-element array that the caller passes in, so writes here are visible to anyone else
     * holding it. Every event except onError sets element 0 to false, and onError retries only
     * while it is still true.
     */
    final boolean[] pending;
    /**
     * Every event removes this runnable from AdManager's handler, so a pending run of it is
     * cancelled once the adapter answers.
     */
    final Runnable timeoutRunnable;
    final String placementId;
    final AdManager.RewardCallback callback;
    final Activity activity;
    final String extra;
    /**
     * Counts attempts including this one. onError retries only while the count is above 1 and
     * passes retriesLeft - 1. Starting from 3, this allows at most two further requests (3, then
     * 2, then 1, then stop). retryDeadline is an absolute System.currentTimeMillis time; no retry
     * starts after it.
     */
    final int retriesLeft;
    final long retryDeadline;
    /**
     * onReward sets rewarded, onVideoComplete sets videoCompleted and onAdClose sets closed.
     * verifyHandled is set when the verification request answers or fails, and closeHandled is set
     * once RewardedAdCloseTask has delivered the close.
     */
    boolean rewarded;
    boolean verifyHandled;
    boolean videoCompleted;
    boolean closed;
    boolean closeHandled;

    RewardedAdListener(AdManager adManager, AdSlotConfig.AdSlot adSlot, String adId, boolean[] pending,
                       Runnable timeoutRunnable, String placementId, AdManager.RewardCallback callback,
                       Activity activity, String extra, int retriesLeft, long retryDeadline) {
        this.adManager = adManager;
        this.adSlot = adSlot;
        this.adId = adId;
        this.pending = pending;
        this.timeoutRunnable = timeoutRunnable;
        this.placementId = placementId;
        this.callback = callback;
        this.activity = activity;
        this.extra = extra;
        this.retriesLeft = retriesLeft;
        this.retryDeadline = retryDeadline;
    }

    @Override
    public void onAdLoad(AdAdapter.BiddableAd result) {
        Logger.debug(AdManager.getTag(), StringCodec.decode("L9'=,:H5:9/]:~/0]:R/=:~") + adSlot.getPlatform() + "_" + adSlot.getPriority() + " id=" + adId);
        // Because pending is cleared here, a later onError from this listener gives up with an
        // error callback instead of retrying.
        pending[0] = false;
        adManager.requesting = false;
        adManager.handler.removeCallbacks(timeoutRunnable);
        AdReporter.getInstance().report(adId, AdUnitIds.REWARD, placementId, adSlot.getPlatform(), adSlot.getSlotId(), 6, 0, null, "f", adSlot.getPriority());
        if (callback != null && ActivityChecker.isAlive(activity)) {
            activity.runOnUiThread(new LoadedRunnable(this, result));
        }
    }

    @Override
    public void onAdClick() {
        Logger.debug(AdManager.getTag(), StringCodec.decode("L9'=,:H5:9/]:~/0]:[25;3~") + adSlot.getPlatform() + "_ id=" + adId);
        pending[0] = false;
        adManager.requesting = false;
        adManager.handler.removeCallbacks(timeoutRunnable);
        AdReporter.getInstance().report(adId, AdUnitIds.REWARD, placementId, adSlot.getPlatform(), adSlot.getSlotId(), 2, 0, null);
        if (callback != null && ActivityChecker.isAlive(activity)) {
            activity.runOnUiThread(new AdClickRunnable(this));
        }
    }

    @Override
    public void onAdClose() {
        // closed is set first so that a verification response arriving later can see a close is
        // waiting.
        closed = true;
        Logger.debug(AdManager.getTag(), StringCodec.decode("L9'=,:H5:9/]:~/0]:[2/+9~") + adSlot.getPlatform() + "_ id=" + adId);
        pending[0] = false;
        adManager.requesting = false;
        adManager.handler.removeCallbacks(timeoutRunnable);
        AdReporter.getInstance().report(adId, AdUnitIds.REWARD, placementId, adSlot.getPlatform(), adSlot.getSlotId(), 7, 0, null);
        // While a reward report is still in flight, the close callback is left to its response
        if (!(rewarded && AdPlatformHub.getInstance().getConfig().isRewardVerifyEnabled() && !verifyHandled) && callback != null && ActivityChecker.isAlive(activity)) {
            activity.runOnUiThread(new RewardedAdCloseTask(this));
        }
        // A video that played to completion but closed without a reward goes to AdManager's error
        // reporting with code -9999 and no message.
        if (!rewarded && videoCompleted) {
            adManager.reportAdError(AdUnitIds.REWARD, placementId, adSlot, adId, -9999, null);
        }
    }

    @Override
    public void onAdShow() {
        Logger.debug(AdManager.getTag(), StringCodec.decode("L9'=,:H5:9/]:~/0]:K6/'~") + adSlot.getPlatform() + "_ id=" + adId);
        pending[0] = false;
        adManager.requesting = false;
        adManager.handler.removeCallbacks(timeoutRunnable);
        AdReporter.getInstance().report(adId, AdUnitIds.REWARD, placementId, adSlot.getPlatform(), adSlot.getSlotId(), 1, 0, null);
        AdSlotConfig config = AdPlatformHub.getInstance().getConfig();
        // The activity joins dialogActivities when the config has no tracked list (null) or the
        // list contains this activity's class name, and only while the activity is alive.
        if ((config.getTrackedActivities() == null || config.getTrackedActivities().contains(activity.getClass().getName())) && ActivityChecker.isAlive(activity)) {
            adManager.dialogActivities.add(activity);
        }
        if (callback != null && ActivityChecker.isAlive(activity)) {
            activity.runOnUiThread(new AdShowRunnable(this));
        }
    }

    @Override
    public void onError(int code, String message) {
        // The log and the error callback use the sanitized text. reportAdError and the event
        // report get the raw message.
        String sanitized = adManager.sanitizeMessage(message);
        Logger.debug(AdManager.getTag(), StringCodec.decode("L9'=,:H5:9/]:~/0Y,,/,d~;/:9a") + code + StringCodec.decode("r~19++=79a") + sanitized + " " + adSlot.getPlatform() + "_ id=" + adId);
        adManager.reportAdError(AdUnitIds.REWARD, placementId, adSlot, adId, code, message);
        adManager.handler.removeCallbacks(timeoutRunnable);
        AdReporter.getInstance().report(adId, AdUnitIds.REWARD, placementId, adSlot.getPlatform(), adSlot.getSlotId(), 4, code, message);
        // Retry with a fresh request while attempts and time remain
        if (pending[0] && retriesLeft > 1 && System.currentTimeMillis() < retryDeadline && AdPlatformHub.getInstance().isAllowed(placementId, adManager.adapters.keySet())) {
            // Clearing pending before retrying means a second error from this same listener takes
            // the else branch instead of starting another request.
            pending[0] = false;
            adManager.loadWaterfallAd(activity, RequestIdGenerator.generate(), placementId, extra, callback, retriesLeft - 1, retryDeadline);
        } else {
            // requesting is cleared only on this give-up path. The retry path starts a new
            // waterfall request instead.
            adManager.lastRequestTime = 0L;
            adManager.requesting = false;
            if (callback != null && ActivityChecker.isAlive(activity)) {
                activity.runOnUiThread(new RewardedErrorTask(this, code, sanitized));
            }
        }
    }

    @Override
    public void onReward(String value) {
        // rewarded is set before anything else, so a close that arrives while verification runs is
        // held back in onAdClose.
        rewarded = true;
        Logger.debug(AdManager.getTag(), StringCodec.decode("L9'=,:H5:9/]:~/0L9'=,:~") + adSlot.getPlatform() + "_ id=" + adId);
        pending[0] = false;
        adManager.requesting = false;
        adManager.handler.removeCallbacks(timeoutRunnable);
        AdReporter.getInstance().report(adId, AdUnitIds.REWARD, placementId, adSlot.getPlatform(), adSlot.getSlotId(), 3, 0, null, StringCodec.decode("*,=0+U:"), value);
        // The reward delivery is wrapped once. It either runs now or is handed to
        // RewardRequestCallback, which runs it only for a successful response whose body code is
        // 0.
        Runnable runnable = new RewardRunnable(this, value);
        if (AdPlatformHub.getInstance().getConfig().isRewardVerifyEnabled()) {
            RewardVerifyRequest req = new RewardVerifyRequest();
            req.setAppId(adManager.getConfig().getAppId());
            req.setAdId(adId);
            req.setAdType(AdUnitIds.REWARD);
            req.setSlotId(placementId);
            req.setPlatform(adSlot.getPlatform());
            req.setUnitId(adSlot.getSlotId());
            req.setEventType(3);
            req.setExtra(extra);
            // The body is built in four steps: the request is serialized to JSON, Base64-encoded,
            // encrypted by RequestEncryptor, then Base64-encoded again. NO_WRAP keeps each
            // encoding free of line breaks. The URL ends with RequestEncryptor's path suffix.
            String jsonB64 = Base64.encodeToString(new JsonSerializer().toJson(req).getBytes(), Base64.NO_WRAP);
            byte[] encrypted = RequestEncryptor.encrypt(jsonB64);
            String body = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            HttpClient.getInstance().post(null, HostManager.getInstance().getBaseUrl() + StringCodec.decode("o/.90o,.") + RequestEncryptor.getPathSuffix(), null, null, body.getBytes(), StringCodec.decode("*9&*o.2=50"), new RewardRequestCallback(this, activity.getMainLooper(), runnable));
        } else {
            // Without verification the reward is dispatched immediately. RewardRunnable checks the
            // callback and activity itself.
            runnable.run();
        }
    }

    @Override
    public void onVideoCached() {
        Logger.debug(AdManager.getTag(), StringCodec.decode("L9'=,:H5:9/]:~/0H5:9/[=;69:~") + adSlot.getPlatform() + "_ id=" + adId);
        // This event sends no AdReporter report, unlike load, click, close, show, error, reward
        // and video complete.
        pending[0] = false;
        adManager.requesting = false;
        adManager.handler.removeCallbacks(timeoutRunnable);
        if (callback != null && ActivityChecker.isAlive(activity)) {
            activity.runOnUiThread(new VideoCachedRunnable(this));
        }
    }

    @Override
    public void onVideoComplete() {
        // videoCompleted lets onAdClose detect a fully played video that never produced a reward.
        videoCompleted = true;
        Logger.debug(AdManager.getTag(), StringCodec.decode("L9'=,:H5:9/]:~/0H5:9/[/1.29*9~") + adSlot.getPlatform() + "_ id=" + adId);
        pending[0] = false;
        adManager.requesting = false;
        adManager.handler.removeCallbacks(timeoutRunnable);
        AdReporter.getInstance().report(adId, AdUnitIds.REWARD, placementId, adSlot.getPlatform(), adSlot.getSlotId(), 5, 0, null);
        if (callback != null && ActivityChecker.isAlive(activity)) {
            activity.runOnUiThread(new RewardedVideoCompleteTask(this));
        }
    }

    /**
     * Passes the click to the callback. The code that posts it has already checked that the
     * callback is non-null and the activity alive.
     */
    public static class AdClickRunnable implements Runnable {
        public final RewardedAdListener listener;

        public AdClickRunnable(RewardedAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            this.listener.callback.onAdClick(this.listener.adId);
        }
    }

    /**
     * Passes the show to the callback. It is posted only after the same callback and activity
     * checks.
     */
    public static class AdShowRunnable implements Runnable {
        public final RewardedAdListener listener;

        public AdShowRunnable(RewardedAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            this.listener.callback.onAdShow(this.listener.adId);
        }
    }

    /**
     * Carries the adapter's BiddableAd from onAdLoad to the callback's onAdLoad, together with the
     * ad id.
     */
    public static class LoadedRunnable implements Runnable {
        public final RewardedAdListener listener;
        public final AdAdapter.BiddableAd ad;

        public LoadedRunnable(RewardedAdListener listener, AdAdapter.BiddableAd ad) {
            this.listener = listener;
            this.ad = ad;
        }

        @Override
        public void run() {
            this.listener.callback.onAdLoad(this.listener.adId, this.ad);
        }
    }

    /**
     * Handles the reward verification result. A failed HTTP status, a missing body and a nonzero
     * body code are each logged and reported with event code 9, using the HTTP status, -100 or the
     * body code respectively. Only a body code of 0 runs the reward dispatch. Every outcome then
     * releases a close that onAdClose held back.
     */
    public static class RewardRequestCallback extends HttpCallback<RewardVerifyResponse> {
        public final RewardedAdListener listener;
        public final Runnable dispatch;

        public RewardRequestCallback(RewardedAdListener listener, Looper looper, Runnable dispatch) {
            // The looper is the activity's main looper, taken in onReward.
            super(looper);
            this.listener = listener;
            this.dispatch = dispatch;
        }

        @Override
        public void onResponse(HttpCall call, HttpResponse<RewardVerifyResponse> response) {
            if (!response.isSuccessful()) {
                Logger.error(AdManager.getTag(), StringCodec.decode(",9./,*d~;/:9a") + response.code());
                AdReporter.getInstance().report(this.listener.adId, AdUnitIds.REWARD, this.listener.placementId, this.listener.adSlot.getPlatform(), this.listener.adSlot.getSlotId(), 9, response.code(), null);
            } else if (response.body() == null) {
                Logger.error(AdManager.getTag(), StringCodec.decode(",9./,*d~</:%a0)22"));
                AdReporter.getInstance().report(this.listener.adId, AdUnitIds.REWARD, this.listener.placementId, this.listener.adSlot.getPlatform(), this.listener.adSlot.getSlotId(), 9, -100, null);
            } else if (response.body().getCode() != 0) {
                Logger.error(AdManager.getTag(), StringCodec.decode(",9./,*d~9,,[/:9a") + response.body().getCode() + StringCodec.decode("~9,,Q+7a") + response.body().getMessage());
                AdReporter.getInstance().report(this.listener.adId, AdUnitIds.REWARD, this.listener.placementId, this.listener.adSlot.getPlatform(), this.listener.adSlot.getSlotId(), 9, response.body().getCode(), response.body().getMessage());
            } else {
                this.dispatch.run();
            }
            // verifyHandled is set on every outcome, so any later onAdClose posts its close
            // directly instead of waiting.
            this.listener.verifyHandled = true;
            // Deliver the close that was held back while verification was pending
            if (this.listener.closed && !this.listener.closeHandled && this.listener.callback != null && ActivityChecker.isAlive(this.listener.activity)) {
                this.listener.callback.onAdClose(this.listener.adId);
            }
        }

        @Override
        public void onFailure(HttpCall call, Throwable t2) {
            // A canceled call is not logged, but it is still reported with code -101 and still
            // releases a held close.
            if (!call.isCanceled()) {
                Logger.error(AdManager.getTag(), StringCodec.decode(",9./,*d~") + t2.getMessage());
            }
            AdReporter.getInstance().report(this.listener.adId, AdUnitIds.REWARD, this.listener.placementId, this.listener.adSlot.getPlatform(), this.listener.adSlot.getSlotId(), 9, -101, t2.getMessage());
            this.listener.verifyHandled = true;
            if (this.listener.closed && !this.listener.closeHandled && this.listener.callback != null && ActivityChecker.isAlive(this.listener.activity)) {
                this.listener.callback.onAdClose(this.listener.adId);
            }
        }
    }

    /**
     * May run on the adapter's thread (no verification) or inside RewardRequestCallback. It checks
     * the callback and activity at that moment, then posts RewardDispatchRunnable so the
     * callback's onReward runs on the UI thread. If the activity has died, the reward is dropped
     * silently.
     */
    public static class RewardRunnable implements Runnable {
        public final RewardedAdListener listener;
        public final String rewardData;

        public RewardRunnable(RewardedAdListener listener, String rewardData) {
            this.listener = listener;
            this.rewardData = rewardData;
        }

        @Override
        public void run() {
            if (this.listener.callback == null || !ActivityChecker.isAlive(this.listener.activity)) {
                return;
            }
            this.listener.activity.runOnUiThread(new RewardDispatchRunnable(this));
        }

        public static class RewardDispatchRunnable implements Runnable {
            public final RewardRunnable runnable;

            public RewardDispatchRunnable(RewardRunnable runnable) {
                this.runnable = runnable;
            }

            @Override
            public void run() {
                this.runnable.listener.callback.onReward(this.runnable.listener.adId, this.runnable.rewardData);
            }
        }
    }

    /**
     * Passes the cached-video event to the callback. It is posted only after the callback and
     * activity checks.
     */
    public static class VideoCachedRunnable implements Runnable {
        public final RewardedAdListener listener;

        public VideoCachedRunnable(RewardedAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            this.listener.callback.onVideoCached(this.listener.adId);
        }
    }
}
