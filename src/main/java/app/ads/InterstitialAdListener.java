/*
 * Turns an ad adapter's interstitial events for one ad into reports and app callbacks. Each event
 * is logged. Load, click, show and error also send an AdReporter event report with the ad id,
 * placement, platform and slot id. If a callback exists and the activity is alive, the event then
 * posts a small task to the UI thread, which calls the matching callback method. The close event
 * sends no report. An error also goes to AdManager's error reporting, and its message is sanitized
 * before it reaches the callback. The fields are package-visible so those tasks can read the
 * callback and ad id.
 */
package app.ads;

import android.app.Activity;

import core.unit.AdUnitIds;
import core.platform.AdReporter;
import app.telsanor.AdAdapter;
import core.log.Logger;
import core.config.AdSlotConfig;
import core.util.ActivityChecker;
import core.util.StringCodec;

class InterstitialAdListener implements AdAdapter.InterstitialListener {
    final AdManager adManager;
    final String adId;
    final String placementId;
    final AdSlotConfig.AdSlot adSlot;
    final AdManager.InterstitialCallback callback;
    final Activity activity;

    InterstitialAdListener(AdManager adManager, String adId, String placementId, AdSlotConfig.AdSlot adSlot, AdManager.InterstitialCallback callback, Activity activity) {
        this.adManager = adManager;
        this.adId = adId;
        this.placementId = placementId;
        this.adSlot = adSlot;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdLoad() {
        Logger.debug(AdManager.getTag(), StringCodec.decode("U0*9,+*5*5=2]:~/0]:R/=:"));
        AdReporter.getInstance().report(adId, AdUnitIds.INTERSTITIAL, placementId, adSlot.getPlatform(), adSlot.getSlotId(), 6, 0, null);
        // The null and liveness checks run here, before posting, so the posted task calls the
        // callback without checking again. The activity is checked only when the task is posted,
        // not when it runs.
        if (callback != null && ActivityChecker.isAlive(activity)) {
            activity.runOnUiThread(new InterstitialAdLoadTask(this));
        }
    }

    @Override
    public void onAdClick() {
        Logger.debug(AdManager.getTag(), StringCodec.decode("U0*9,+*5*5=2]:~/0]:[25;3"));
        AdReporter.getInstance().report(adId, AdUnitIds.INTERSTITIAL, placementId, adSlot.getPlatform(), adSlot.getSlotId(), 2, 0, null);
        if (callback != null && ActivityChecker.isAlive(activity)) {
            activity.runOnUiThread(new InterstitialAdClickTask(this));
        }
    }

    @Override
    public void onAdClose() {
        Logger.debug(AdManager.getTag(), StringCodec.decode("U0*9,+*5*5=2]:~/0]:[2/+9"));
        if (callback != null && ActivityChecker.isAlive(activity)) {
            activity.runOnUiThread(new InterstitialAdCloseTask(this));
        }
    }

    @Override
    public void onAdShow() {
        Logger.debug(AdManager.getTag(), StringCodec.decode("U0*9,+*5*5=2]:~/0]:K6/'"));
        AdReporter.getInstance().report(adId, AdUnitIds.INTERSTITIAL, placementId, adSlot.getPlatform(), adSlot.getSlotId(), 1, 0, null);
        if (callback != null && ActivityChecker.isAlive(activity)) {
            activity.runOnUiThread(new InterstitialAdShowTask(this));
        }
    }

    @Override
    public void onError(int code, String message) {
        // The log and the error callback get the sanitized message. reportAdError and the
        // AdReporter report both receive the raw message.
        String sanitized = adManager.sanitizeMessage(message);
        Logger.debug(AdManager.getTag(), StringCodec.decode("U0*9,+*5*5=2]:~/0Y,,/,d~;/:9a") + code + StringCodec.decode("r~19++=79a") + sanitized);
        adManager.reportAdError(AdUnitIds.INTERSTITIAL, placementId, adSlot, adId, code, message);
        AdReporter.getInstance().report(adId, AdUnitIds.INTERSTITIAL, placementId, adSlot.getPlatform(), adSlot.getSlotId(), 4, code, message);
        if (callback != null && ActivityChecker.isAlive(activity)) {
            activity.runOnUiThread(new InterstitialErrorTask(this, code, sanitized));
        }
    }

}
