/*
 * Defines what every platform adapter offers: an init step fed the shared AdapterRequest options,
 * capability flags, one load method per ad format, and the callback interfaces those loads report
 * through. Ads that take part in price comparison expose their bid through PricedAd and are later
 * told whether they won or lost, and only then is show called. Single-ad formats report through
 * the AdCallback family with one onError, while multi-ad and page formats have their own callbacks
 * keyed by ad id.
 */
package app.telsanor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.ads.AdManager;
import core.config.AdSlotConfig;
import core.config.AdSlotConfig.AdSlot;

import java.util.List;

/**
 * The contract between AdManager and one ad platform (GdtAdapter, KsAdProvider).
 */
public interface AdAdapter {

    /**
     * Success or failure comes back through callback rather than a return value, so setup may
     * finish asynchronously; unit carries the platform's own ids, such as its app id.
     */
    void init(Context context, AdSlotConfig.AdUnit unit, AdapterRequest request, AdapterLoadCallback callback);

    /** Primary adapters are initialised first; AdManager waits for them briefly. */
    boolean isPrimary();

    /** Adapters that need the user id (OAID) are initialised only once it is known. */
    boolean requiresUserId();

    /**
     * This and the next three flags only state capabilities; they load nothing.
     */
    boolean isSplashSupported();

    boolean isPreloadSupported();

    boolean isContentSupported();

    boolean isPageSupported();

    /**
     * The loaded ad comes back as a SplashAdHandle in onAdLoad and is drawn into a container only
     * when its show is called, which lets its price be compared first.
     */
    void loadSplash(Activity activity, AdSlot slot, boolean cache, ViewGroup container, View skipView, int fetchDelay, SplashCallback callback);

    /**
     * timedOut is an array, so the adapter sees changes the caller later makes to its elements,
     * such as marking a timeout, which a plain boolean argument could not carry.
     */
    void loadRewardVideo(Activity activity, AdSlot slot, boolean preload, boolean[] timedOut, String requestId, String userId, RewardedListener listener);

    void loadInterstitial(Activity activity, AdSlot slot, float width, InterstitialListener listener);

    void loadFullScreenVideo(Activity activity, AdSlot slot, InterstitialListener listener);

    void loadBanner(Activity activity, AdSlot slot, ViewGroup container, float width, float height, BannerListener listener);

    /** Express (template-rendered) ads. */
    void loadNative(Activity activity, AdSlot slot, float width, int count, AdapterBatchCallback callback);

    /** Self-rendered ads with video events. */
    void loadFeed(Activity activity, AdSlot slot, int count, AdapterVideoCallback callback);

    void loadEntry(Activity activity, AdSlot slot, EntryCallback callback);

    /**
     * Takes the bare AdCallback, so through this interface it can report only errors.
     */
    void loadAd(Activity activity, AdSlot slot, AdCallback callback);

    /**
     * Page formats return a Fragment for the caller to host; the two feed pages take no Activity.
     */
    Fragment createContentPage(Activity activity, AdSlot slot, ContentCallback callback);

    Fragment createFeedPage(AdSlot slot, FeedPageCallback callback);

    Fragment createHorizontalFeedPage(AdSlot slot, HorizontalFeedCallback callback);

    /** Init options handed to every adapter. */
    class AdapterRequest {
        private boolean enabled;
        private boolean debug;
        /**
         * Stays null until setUserId is called.
         */
        private String userId;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isDebug() {
            return debug;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    interface AdapterLoadCallback {
        void onSuccess();

        void onFailure(String reason);
    }

    /**
     * The price to compare is getECPM when it is above 0, otherwise getDefaultEcpm: a bid of 0
     * with a configured 150 compares as 150.
     */
    interface PricedAd {
        /** The platform's bid, or a value <= 0 when it has none. */
        int getECPM();

        /** The slot's configured price, used when there is no bid. */
        int getDefaultEcpm();
    }

    /** A loaded rewarded video. */
    interface BiddableAd extends PricedAd {
        void sendWinNotification(int price);

        /**
         * winPrice, reason and winner describe the comparison this ad lost.
         */
        void sendLossNotification(int winPrice, int reason, String winner);

        void show(Activity activity);
    }

    /** A loaded splash ad. */
    interface SplashAdHandle extends PricedAd {
        void sendWinNotification(int price);

        void sendLossNotification(int winPrice, int reason, String winner);

        void show(Activity activity, ViewGroup container);
    }

    /**
     * Base of the single-ad listeners; onError is their one failure path, carrying the platform's
     * code and message.
     */
    interface AdCallback {
        void onError(int code, String message);
    }

    interface RewardedListener extends AdCallback {
        void onAdLoad(BiddableAd ad);

        void onVideoCached();

        void onAdShow();

        void onAdClick();

        void onReward(String rewardData);

        void onVideoComplete();

        void onAdClose();
    }

    interface InterstitialListener extends AdCallback {
        void onAdLoad();

        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    interface BannerListener extends AdCallback {
        void onAdLoad(AdManager.BannerAdView ad);

        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    interface SplashCallback extends AdCallback {
        void onAdLoad(SplashAdHandle ad);

        void onAdShow();

        void onAdClick();

        void onAdDismiss();
    }

    /** Callbacks of loadNative; ids are the ads' getId(). */
    interface AdapterBatchCallback {
        /**
         * One load delivers the whole list at once; the later events name an ad by id because
         * several ads share this callback.
         */
        void onAdLoad(List<AdManager.NativeAd> ads);

        void onAdShow(String id);

        void onAdClick(String id);

        void onAdClose(String id);

        /** id is null when the whole load failed. */
        void onError(String id, int code, String message);
    }

    /** Callbacks of loadFeed; ids are the ads' ids. */
    interface AdapterVideoCallback {
        void onAdLoad(List<AdManager.FeedAd> ads);

        void onAdShow(String id);

        void onAdClick(String id);

        /** id is null when the whole load failed. */
        void onError(String id, int code, String message);

        void onVideoStart(String id);

        void onVideoPause(String id);

        void onVideoResume(String id);

        void onVideoComplete(String id);
    }

    interface EntryCallback extends AdCallback {
        void onLoaded(AdManager.EntryItem item);

        void onEntryClick(int index);
    }

    /**
     * Not an AdCallback: errors carry only a message, and each video event names the item by id
     * plus a type code.
     */
    interface ContentCallback {
        void onLoaded();

        void onError(String message);

        void onVideoShow(String id, int type);

        void onVideoStart(String id, int type);

        void onVideoPause(String id, int type);

        void onVideoResume(String id, int type);

        void onVideoComplete(String id, int type);

        void onVideoError(String id, int type, int code);
    }

    /**
     * Adds nothing to AdCallback, so the page formats report only errors through these.
     */
    interface FeedPageCallback extends AdCallback {
    }

    interface HorizontalFeedCallback extends AdCallback {
    }
}
