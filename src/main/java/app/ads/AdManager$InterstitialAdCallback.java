package app.ads;

import android.app.Activity;

import app.constant.AdType;
import app.telsanor.AdPlatform;
import app.log.Logger;
import app.manager.EventReporter;
import app.model.AdConfig;
import app.util.ActivityUtils;
import app.util.StringDecoder;

/**
 * Bridges one interstitial request to the caller; unlike the rewarded callback it touches no
 * timeout or loading flag.
 */
public class AdManager$InterstitialAdCallback implements AdPlatform.InterstitialListener {
    public final AdManager adManager;
    public final String adId;
    public final String slotId;
    public final AdConfig.AdSource config;
    public final Activity activity;
    public final AdManager.InterstitialCallback listener;

    public AdManager$InterstitialAdCallback(AdManager adManager, String adId, String slotId, AdConfig.AdSource config, Activity activity, AdManager.InterstitialCallback listener) {
        this.adManager = adManager;
        this.adId = adId;
        this.slotId = slotId;
        this.config = config;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onAdLoad(AdManager.InterstitialAd ad) {
        Logger.debug(AdManager.getTag(), StringDecoder.decode("\\=009,]:~/0]:R/=:"));
        EventReporter.getInstance().report(this.adId, AdType.INTERSTITIAL, this.slotId, this.config.getPlatform(), this.config.getUnitId(), 6, 0, null);
        // With a live activity but no listener, the ad is neither handed on nor destroyed.
        if (ActivityUtils.isAlive(this.activity)) {
            if (this.listener != null) {
                this.activity.runOnUiThread(new AdManager$InterstitialAdCallback$LoadedRunnable(this, ad));
                return;
            }
            return;
        }
        // The activity is gone, so nobody can show the ad
        ad.destroy();
    }

    @Override
    public void onAdClick() {
        Logger.debug(AdManager.getTag(), StringDecoder.decode("\\=009,]:~/0]:[25;3"));
        EventReporter.getInstance().report(this.adId, AdType.INTERSTITIAL, this.slotId, this.config.getPlatform(), this.config.getUnitId(), 2, 0, null);
        if (this.listener == null || !ActivityUtils.isAlive(this.activity)) {
            return;
        }
        this.activity.runOnUiThread(new AdManager$InterstitialAdCallback$AdClickRunnable(this));
    }

    @Override
    public void onAdClose() {
        Logger.debug(AdManager.getTag(), StringDecoder.decode("\\=009,]:~/0]:[2/+9"));
        // No event is reported for close, unlike show and click.
        if (this.listener == null || !ActivityUtils.isAlive(this.activity)) {
            return;
        }
        this.activity.runOnUiThread(new AdManager$InterstitialAdCallback$AdCloseRunnable(this));
    }

    @Override
    public void onAdShow() {
        Logger.debug(AdManager.getTag(), StringDecoder.decode("\\=009,]:~/0]:K6/'"));
        EventReporter.getInstance().report(this.adId, AdType.INTERSTITIAL, this.slotId, this.config.getPlatform(), this.config.getUnitId(), 1, 0, null);
        if (this.listener == null || !ActivityUtils.isAlive(this.activity)) {
            return;
        }
        this.activity.runOnUiThread(new AdManager$InterstitialAdCallback$AdShowRunnable(this));
    }

    @Override
    public void onError(int code, String message) {
        String messageCN = AdManager.translateMessage(this.adManager, message);
        Logger.debug(AdManager.getTag(), StringDecoder.decode("\\=009,]:~/0Y,,/,d~;/:9a") + String.valueOf(code) + StringDecoder.decode("r~19++=79a") + messageCN);
        // Error handling in AdManager runs before the report and the caller's callback.
        AdManager.handleLoadError(this.adManager, AdType.INTERSTITIAL, this.slotId, this.config, this.adId, code, message);
        EventReporter.getInstance().report(this.adId, AdType.INTERSTITIAL, this.slotId, this.config.getPlatform(), this.config.getUnitId(), 4, code, message);
        if (this.listener == null || !ActivityUtils.isAlive(this.activity)) {
            return;
        }
        this.activity.runOnUiThread(new AdManager$InterstitialAdCallback$ErrorRunnable(this, code, messageCN));
    }
}
