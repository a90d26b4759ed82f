package app.ads;

import android.app.Activity;
import android.util.Base64;

import app.constant.AdType;
import app.crypto.RequestEncryptor;
import app.json.JsonSerializer;
import app.telsanor.AdPlatform;
import app.log.Logger;
import app.manager.ConfigManager;
import app.manager.EventReporter;
import app.manager.HostManager;
import app.model.AdConfig;
import app.model.RewardVerifyRequest;
import app.util.ActivityUtils;
import app.util.HttpClient;
import app.util.StringDecoder;

/**
 * Bridges one rewarded-video request to the caller. Every platform event stops the load timeout,
 * is reported, and is posted to the UI thread only while the listener is set and the activity is
 * alive.
 */
public class AdManager$RewardedAdCallback implements AdPlatform.RewardVideoListener {
    public final AdManager adManager;
    public final AdConfig.AdSource config;
    public final String adId;
    public final Runnable timeoutTask;
    public final String slotId;
    public final AdManager.RewardCallback listener;
    public final Activity activity;
    public final String extra;
    /**
     * rewarded, handled, closed and finished decide whether a close waits for reward verification.
     */
    public boolean rewarded;
    public boolean handled;
    public boolean closed;
    public boolean finished;

    public AdManager$RewardedAdCallback(AdManager adManager, AdConfig.AdSource config, String adId, Runnable timeoutTask, String slotId, AdManager.RewardCallback listener, Activity activity, String extra) {
        this.adManager = adManager;
        this.config = config;
        this.adId = adId;
        this.timeoutTask = timeoutTask;
        this.slotId = slotId;
        this.listener = listener;
        this.activity = activity;
        this.extra = extra;
        this.rewarded = false;
        this.handled = false;
        this.closed = false;
        this.finished = false;
    }

    public static boolean isClosed(AdManager$RewardedAdCallback callback) {
        return callback.closed;
    }

    /**
     * Static accessors let the separate runnable and callback classes change this state.
     */
    public static boolean setHandled(AdManager$RewardedAdCallback callback, boolean handled) {
        callback.handled = handled;
        return handled;
    }

    public static boolean isFinished(AdManager$RewardedAdCallback callback) {
        return callback.finished;
    }

    public static boolean setFinished(AdManager$RewardedAdCallback callback, boolean finished) {
        callback.finished = finished;
        return finished;
    }

    @Override
    public void onAdLoad(AdPlatform.RewardVideoAd ad) {
        Logger.debug(AdManager.getTag(), StringDecoder.decode("L9'=,:H5:9/]:~/0]:R/=:~") + this.config.getPlatform() + ":" + String.valueOf(ad.getECPM()) + " id=" + this.adId);
        AdManager.setLoading(this.adManager, false);
        // Any event proves the platform answered, so the pending timeout must not fire.
        AdManager.getHandler(this.adManager).removeCallbacks(this.timeoutTask);
        // Event type 6 is load; the ECPM goes along as the extra value under key "p".
        EventReporter.getInstance().reportWithExtra(this.adId, AdType.REWARD_VIDEO, this.slotId, this.config.getPlatform(), this.config.getUnitId(), 6, 0, null, "p", ad.getECPM());
        if (this.listener == null || !ActivityUtils.isAlive(this.activity)) {
            return;
        }
        this.activity.runOnUiThread(new AdManager$RewardedAdCallback$LoadedRunnable(this, ad));
    }

    @Override
    public void onAdClick() {
        Logger.debug(AdManager.getTag(), StringDecoder.decode("L9'=,:H5:9/]:~/0]:[25;3~") + this.config.getPlatform() + ": id=" + this.adId);
        AdManager.setLoading(this.adManager, false);
        AdManager.getHandler(this.adManager).removeCallbacks(this.timeoutTask);
        EventReporter.getInstance().report(this.adId, AdType.REWARD_VIDEO, this.slotId, this.config.getPlatform(), this.config.getUnitId(), 2, 0, null);
        if (this.listener == null || !ActivityUtils.isAlive(this.activity)) {
            return;
        }
        this.activity.runOnUiThread(new AdManager$RewardedAdCallback$AdClickRunnable(this));
    }

    @Override
    public void onAdClose() {
        // Set first so a verification reply that arrives after this sees the ad as closed.
        this.closed = true;
        Logger.debug(AdManager.getTag(), StringDecoder.decode("L9'=,:H5:9/]:~/0]:[2/+9~") + this.config.getPlatform() + ": id=" + this.adId);
        AdManager.setLoading(this.adManager, false);
        AdManager.getHandler(this.adManager).removeCallbacks(this.timeoutTask);
        EventReporter.getInstance().report(this.adId, AdType.REWARD_VIDEO, this.slotId, this.config.getPlatform(), this.config.getUnitId(), 7, 0, null);
        // While reward verification is still pending, the close is delivered by the verification callback
        if (this.rewarded && ConfigManager.getInstance().getConfig().isRewardVerifyEnabled() && !this.handled || this.listener == null || !ActivityUtils.isAlive(this.activity)) {
            return;
        }
        this.activity.runOnUiThread(new AdManager$RewardedAdCallback$AdCloseRunnable(this));
    }

    @Override
    public void onAdShow() {
        Logger.debug(AdManager.getTag(), StringDecoder.decode("L9'=,:H5:9/]:~/0]:K6/'~") + this.config.getPlatform() + ": id=" + this.adId);
        AdManager.setLoading(this.adManager, false);
        AdManager.getHandler(this.adManager).removeCallbacks(this.timeoutTask);
        EventReporter.getInstance().report(this.adId, AdType.REWARD_VIDEO, this.slotId, this.config.getPlatform(), this.config.getUnitId(), 1, 0, null);
        AdConfig config = ConfigManager.getInstance().getConfig();
        // A null tracked-activity list means every activity is recorded; otherwise only the listed
        // class names are.
        if ((config.getTrackedActivities() == null || config.getTrackedActivities().contains(this.activity.getClass().getName())) && ActivityUtils.isAlive(this.activity)) {
            AdManager.getShownActivities(this.adManager).add(this.activity);
        }
        if (this.listener == null || !ActivityUtils.isAlive(this.activity)) {
            return;
        }
        this.activity.runOnUiThread(new AdManager$RewardedAdCallback$AdShowRunnable(this));
    }

    @Override
    public void onError(int code, String message) {
        String messageCN = AdManager.translateMessage(this.adManager, message);
        Logger.debug(AdManager.getTag(), StringDecoder.decode("L9'=,:H5:9/]:~/0Y,,/,d~;/:9a") + String.valueOf(code) + StringDecoder.decode("r~19++=79a") + messageCN + " " + this.config.getPlatform() + ": id=" + this.adId);
        AdManager.getHandler(this.adManager).removeCallbacks(this.timeoutTask);
        EventReporter.getInstance().report(this.adId, AdType.REWARD_VIDEO, this.slotId, this.config.getPlatform(), this.config.getUnitId(), 4, code, message);
        // Zeroing the last load time lets a new load start right after an error.
        AdManager.setLastLoadTime(this.adManager, 0L);
        AdManager.setLoading(this.adManager, false);
        if (this.listener == null || !ActivityUtils.isAlive(this.activity)) {
            return;
        }
        // The listener gets the translated message, while the report keeps the raw platform
        // message.
        this.activity.runOnUiThread(new AdManager$RewardedAdCallback$ErrorRunnable(this, code, messageCN));
    }

    @Override
    public void onReward(String rewardData) {
        // Set before the verification request, so a close that arrives while it is pending is held
        // back.
        this.rewarded = true;
        Logger.debug(AdManager.getTag(), StringDecoder.decode("L9'=,:H5:9/]:~/0L9'=,:~") + this.config.getPlatform() + ": id=" + this.adId);
        AdManager.setLoading(this.adManager, false);
        AdManager.getHandler(this.adManager).removeCallbacks(this.timeoutTask);
        // Event type 3 is the reward; rewardData goes along as the extra value.
        EventReporter.getInstance().reportWithExtra(this.adId, AdType.REWARD_VIDEO, this.slotId, this.config.getPlatform(), this.config.getUnitId(), 3, 0, null, StringDecoder.decode("*,=0+U:"), rewardData);
        Runnable dispatch = new AdManager$RewardedAdCallback$RewardRunnable(this, rewardData);
        if (ConfigManager.getInstance().getConfig().isRewardVerifyEnabled()) {
            // Verify the reward with the server before passing it on
            RewardVerifyRequest req = new RewardVerifyRequest();
            // All request fields come from this callback; event type 3 matches the reward report
            // above.
            req.setAppId(AdManager.getAppInfo(this.adManager).getAppId());
            req.setAdId(this.adId);
            req.setAdType(AdType.REWARD_VIDEO);
            req.setSlotId(this.slotId);
            req.setPlatform(this.config.getPlatform());
            req.setUnitId(this.config.getUnitId());
            req.setEventType(3);
            req.setExtra(this.extra);
            String body = new JsonSerializer().toJson(req);
            // The JSON is Base64-encoded with flag 2 (NO_WRAP), encrypted, then Base64-encoded
            // again for the body.
            byte[] encrypted = RequestEncryptor.encrypt(Base64.encodeToString(body.getBytes(), 2));
            String payload = Base64.encodeToString(encrypted, 2);
            // The reply is handled on the activity's main looper, so dispatch and the held-back
            // close run on the UI thread.
            HttpClient.getInstance().post(null, HostManager.getInstance().getBaseUrl() + StringDecoder.decode("o/.90o,.") + RequestEncryptor.getPathSuffix(), null, null, payload.getBytes(), StringDecoder.decode("*9&*o.2=50"), new AdManager$RewardedAdCallback$RewardRequestCallback(this, this.activity.getMainLooper(), dispatch));
        } else {
            // Without verification the reward goes to the caller at once.
            dispatch.run();
        }
    }

    @Override
    public void onVideoCached() {
        Logger.debug(AdManager.getTag(), StringDecoder.decode("L9'=,:H5:9/]:~/0H5:9/[=;69:~") + this.config.getPlatform() + ": id=" + this.adId);
        // No event is reported for caching, unlike the other callbacks.
        AdManager.setLoading(this.adManager, false);
        AdManager.getHandler(this.adManager).removeCallbacks(this.timeoutTask);
        if (this.listener == null || !ActivityUtils.isAlive(this.activity)) {
            return;
        }
        this.activity.runOnUiThread(new AdManager$RewardedAdCallback$VideoCachedRunnable(this));
    }

    @Override
    public void onVideoComplete() {
        Logger.debug(AdManager.getTag(), StringDecoder.decode("L9'=,:H5:9/]:~/0H5:9/[/1.29*9~") + this.config.getPlatform() + ": id=" + this.adId);
        AdManager.setLoading(this.adManager, false);
        AdManager.getHandler(this.adManager).removeCallbacks(this.timeoutTask);
        EventReporter.getInstance().report(this.adId, AdType.REWARD_VIDEO, this.slotId, this.config.getPlatform(), this.config.getUnitId(), 5, 0, null);
        if (this.listener == null || !ActivityUtils.isAlive(this.activity)) {
            return;
        }
        this.activity.runOnUiThread(new AdManager$RewardedAdCallback$VideoCompleteRunnable(this));
    }
}
