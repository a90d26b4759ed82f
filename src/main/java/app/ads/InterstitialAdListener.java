package app.ads;

import android.app.Activity;

import app.constants.AdTypes;
import app.core.StatsReporter;
import app.telsanor.AdLoader;
import app.log.Logger;
import app.model.AdConfig;
import app.util.ActivityUtils;
import app.util.StringDecoder;

/**
 * Ad SDK listener for one interstitial request; unlike the rewarded one it keeps no state and
 * never retries.
 */
class InterstitialAdListener implements AdLoader.InterstitialListener {
    final AdManager adManager;
    final String adId;
    final String placementId;
    final AdConfig.AdSlot adSlot;
    final AdManager.InterstitialCallback callback;
    final Activity activity;

    InterstitialAdListener(AdManager adManager, String adId, String placementId, AdConfig.AdSlot adSlot, AdManager.InterstitialCallback callback, Activity activity) {
        this.adManager = adManager;
        this.adId = adId;
        this.placementId = placementId;
        this.adSlot = adSlot;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdLoad() {
        Logger.log(AdManager.tag(), StringDecoder.decode("U0*9,+*5*5=2]:~/0]:R/=:"));
        StatsReporter.getInstance().report(adId, AdTypes.INTERSTITIAL, placementId, adSlot.getId(), adSlot.getGroup(), 6, 0, null);
        // Callbacks are skipped when there is no callback or the activity is no longer alive.
        if (callback != null && ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(new InterstitialAdLoadTask(this));
        }
    }

    @Override
    public void onAdClick() {
        Logger.log(AdManager.tag(), StringDecoder.decode("U0*9,+*5*5=2]:~/0]:[25;3"));
        StatsReporter.getInstance().report(adId, AdTypes.INTERSTITIAL, placementId, adSlot.getId(), adSlot.getGroup(), 2, 0, null);
        if (callback != null && ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(new InterstitialAdClickTask(this));
        }
    }

    @Override
    public void onAdClose() {
        Logger.log(AdManager.tag(), StringDecoder.decode("U0*9,+*5*5=2]:~/0]:[2/+9"));
        if (callback != null && ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(new InterstitialAdCloseTask(this));
        }
    }

    @Override
    public void onAdShow() {
        Logger.log(AdManager.tag(), StringDecoder.decode("U0*9,+*5*5=2]:~/0]:K6/'"));
        StatsReporter.getInstance().report(adId, AdTypes.INTERSTITIAL, placementId, adSlot.getId(), adSlot.getGroup(), 1, 0, null);
        if (callback != null && ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(new InterstitialAdShowTask(this));
        }
    }

    @Override
    public void onError(int code, String message) {
        // The caller gets the parsed message, while failure and stats reports get the raw message.
        String fallback = adManager.parseMessage(message);
        Logger.log(AdManager.tag(), StringDecoder.decode("U0*9,+*5*5=2]:~/0Y,,/,d~;/:9a") + code + StringDecoder.decode("r~19++=79a") + fallback);
        adManager.reportFailure(AdTypes.INTERSTITIAL, placementId, adSlot, adId, code, message);
        StatsReporter.getInstance().report(adId, AdTypes.INTERSTITIAL, placementId, adSlot.getId(), adSlot.getGroup(), 4, code, message);
        if (callback != null && ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(new InterstitialErrorTask(this, code, fallback));
        }
    }

}
