package app.ads;

import android.app.Activity;
import android.util.Base64;

import app.constants.AdTypes;
import app.core.ConfigManager;
import app.core.ServerConfig;
import app.core.StatsReporter;
import app.json.Serializer;
import app.telsanor.AdLoader;
import app.log.Logger;
import app.model.AdConfig;
import app.model.ReportRequest;
import app.security.Crypto;
import app.util.ActivityUtils;
import app.util.Ids;
import app.util.Network;
import app.util.StringDecoder;

/**
 * Ad SDK listener for one rewarded request; it keeps the request state shared by load, show,
 * reward and close.
 */
class RewardedAdListener implements AdLoader.RewardedListener {
    final AdManager adManager;
    final AdConfig.AdSlot adSlot;
    final String adId;
    /**
     * One-element array shared with the request's creator, so clearing it here is seen by the
     * timeout runnable too.
     */
    final boolean[] pending;
    final Runnable timeoutRunnable;
    final String placementId;
    final AdManager.RewardCallback callback;
    final Activity activity;
    final String extra;
    final int retriesLeft;
    final long retryDeadline;
    boolean rewarded;
    boolean closeRequested;
    boolean videoCompleted;
    boolean closed;
    boolean closeHandled;

    RewardedAdListener(AdManager adManager, AdConfig.AdSlot adSlot, String adId, boolean[] pending,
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
    public void onAdLoad(AdLoader.LoadResult result) {
        Logger.log(AdManager.tag(), StringDecoder.decode("L9'=,:H5:9/]:~/0]:R/=:~") + adSlot.getId() + "_" + adSlot.getIndex() + " id=" + adId);
        // Every terminal-ish event clears pending, releases the busy flag and cancels the timeout,
        // so the timeout never fires after the SDK answered.
        pending[0] = false;
        adManager.setBusy(false);
        adManager.getHandler().removeCallbacks(timeoutRunnable);
        StatsReporter.getInstance().report(adId, AdTypes.REWARDED, placementId, adSlot.getId(), adSlot.getGroup(), 6, 0, null, "f", adSlot.getIndex());
        // Callbacks are skipped when there is no callback or the activity is gone, to avoid
        // touching a dead activity.
        if (callback != null && ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(new LoadedRunnable(this, result));
        }
    }

    @Override
    public void onAdClick() {
        Logger.log(AdManager.tag(), StringDecoder.decode("L9'=,:H5:9/]:~/0]:[25;3~") + adSlot.getId() + "_ id=" + adId);
        pending[0] = false;
        adManager.setBusy(false);
        adManager.getHandler().removeCallbacks(timeoutRunnable);
        StatsReporter.getInstance().report(adId, AdTypes.REWARDED, placementId, adSlot.getId(), adSlot.getGroup(), 2, 0, null);
        if (callback != null && ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(new AdClickRunnable(this));
        }
    }

    @Override
    public void onAdClose() {
        closed = true;
        Logger.log(AdManager.tag(), StringDecoder.decode("L9'=,:H5:9/]:~/0]:[2/+9~") + adSlot.getId() + "_ id=" + adId);
        pending[0] = false;
        adManager.setBusy(false);
        adManager.getHandler().removeCallbacks(timeoutRunnable);
        StatsReporter.getInstance().report(adId, AdTypes.REWARDED, placementId, adSlot.getId(), adSlot.getGroup(), 7, 0, null);
        // While a reward report is still in flight, the close callback is left to its response
        if (!(rewarded && ConfigManager.getInstance().getConfig().isReportEnabled() && !closeRequested) && callback != null && ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(new RewardedAdCloseTask(this));
        }
        // A finished video with no reward is reported as a failure with code -9999.
        if (!rewarded && videoCompleted) {
            adManager.reportFailure(AdTypes.REWARDED, placementId, adSlot, adId, -9999, null);
        }
    }

    @Override
    public void onAdShow() {
        Logger.log(AdManager.tag(), StringDecoder.decode("L9'=,:H5:9/]:~/0]:K6/'~") + adSlot.getId() + "_ id=" + adId);
        pending[0] = false;
        adManager.setBusy(false);
        adManager.getHandler().removeCallbacks(timeoutRunnable);
        StatsReporter.getInstance().report(adId, AdTypes.REWARDED, placementId, adSlot.getId(), adSlot.getGroup(), 1, 0, null);
        // A null whitelist admits every activity; otherwise only listed activity class names are
        // tracked as shown.
        AdConfig config = ConfigManager.getInstance().getConfig();
        if ((config.getActivityWhitelist() == null || config.getActivityWhitelist().contains(activity.getClass().getName())) && ActivityUtils.isAlive(activity)) {
            adManager.getShownActivities().add(activity);
        }
        if (callback != null && ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(new AdShowRunnable(this));
        }
    }

    @Override
    public void onError(int code, String message) {
        String fallback = adManager.parseMessage(message);
        Logger.log(AdManager.tag(), StringDecoder.decode("L9'=,:H5:9/]:~/0Y,,/,d~;/:9a") + code + StringDecoder.decode("r~19++=79a") + fallback + " " + adSlot.getId() + "_ id=" + adId);
        adManager.reportFailure(AdTypes.REWARDED, placementId, adSlot, adId, code, message);
        adManager.getHandler().removeCallbacks(timeoutRunnable);
        StatsReporter.getInstance().report(adId, AdTypes.REWARDED, placementId, adSlot.getId(), adSlot.getGroup(), 4, code, message);
        // Retry with a fresh request while attempts and time remain
        if (pending[0] && retriesLeft > 1 && System.currentTimeMillis() < retryDeadline && ConfigManager.getInstance().isAllowed(placementId, adManager.getPlacements().keySet())) {
            pending[0] = false;
            adManager.loadAd(activity, Ids.next(), placementId, extra, callback, retriesLeft - 1, retryDeadline);
        } else {
            // No retry: clear the retry time and busy flag before reporting the parsed error to
            // the caller.
            adManager.setRetryAt(0L);
            adManager.setBusy(false);
            if (callback != null && ActivityUtils.isAlive(activity)) {
                activity.runOnUiThread(new RewardedErrorTask(this, code, fallback));
            }
        }
    }

    @Override
    public void onReward(String value) {
        // Set before the report so a close arriving during the request sees the reward.
        rewarded = true;
        Logger.log(AdManager.tag(), StringDecoder.decode("L9'=,:H5:9/]:~/0L9'=,:~") + adSlot.getId() + "_ id=" + adId);
        pending[0] = false;
        adManager.setBusy(false);
        adManager.getHandler().removeCallbacks(timeoutRunnable);
        StatsReporter.getInstance().report(adId, AdTypes.REWARDED, placementId, adSlot.getId(), adSlot.getGroup(), 3, 0, null, StringDecoder.decode("*,=0+U:"), value);
        Runnable runnable = new RewardRunnable(this, value);
        // With reporting on, the reward callback runs from the server response; otherwise it runs
        // at once.
        if (ConfigManager.getInstance().getConfig().isReportEnabled()) {
            ReportRequest req = new ReportRequest();
            req.setAppId(adManager.getAppInfo().getAppId());
            req.setAdId(adId);
            req.setAdType(AdTypes.REWARDED);
            req.setPlacementId(placementId);
            req.setSlotId(adSlot.getId());
            req.setGroup(adSlot.getGroup());
            req.setEventType(3);
            req.setExtra(extra);
            // The JSON is Base64 encoded, encrypted, then Base64 encoded again; flag 2 is NO_WRAP,
            // keeping each result on one line.
            String jsonB64 = Base64.encodeToString(new Serializer().serialize(req).getBytes(), 2);
            byte[] encrypted = Crypto.encrypt(jsonB64);
            String body = Base64.encodeToString(encrypted, 2);
            // The response callback runs on the activity's main looper.
            Network.get().post(null, ServerConfig.get().getBaseUrl() + StringDecoder.decode("o/.90o,.") + Crypto.getKey(), null, null, body.getBytes(), StringDecoder.decode("*9&*o.2=50"), new RewardRequestCallback(this, activity.getMainLooper(), runnable));
        } else {
            runnable.run();
        }
    }

    @Override
    public void onVideoCached() {
        Logger.log(AdManager.tag(), StringDecoder.decode("L9'=,:H5:9/]:~/0H5:9/[=;69:~") + adSlot.getId() + "_ id=" + adId);
        pending[0] = false;
        adManager.setBusy(false);
        adManager.getHandler().removeCallbacks(timeoutRunnable);
        if (callback != null && ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(new VideoCachedRunnable(this));
        }
    }

    @Override
    public void onVideoComplete() {
        videoCompleted = true;
        Logger.log(AdManager.tag(), StringDecoder.decode("L9'=,:H5:9/]:~/0H5:9/[/1.29*9~") + adSlot.getId() + "_ id=" + adId);
        pending[0] = false;
        adManager.setBusy(false);
        adManager.getHandler().removeCallbacks(timeoutRunnable);
        StatsReporter.getInstance().report(adId, AdTypes.REWARDED, placementId, adSlot.getId(), adSlot.getGroup(), 5, 0, null);
        if (callback != null && ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(new RewardedVideoCompleteTask(this));
        }
    }

}
