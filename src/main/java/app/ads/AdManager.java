/*
 * Runs one process-wide ad manager that starts the ad SDKs, fetches the slot configuration and
 * sends every ad request to a platform adapter. init stores the options, prepares the native SDK,
 * the reporter and the image loader, then calls ensureInitialized. ensureInitialized fetches the
 * slot config from AdPlatformHub, and preloadAdapters fills the adapters map with the platforms
 * that start up successfully. Each public load or open call goes through runAfterInit, which waits
 * in pendingCallbacks until initState reaches 2. resolveAdInfo then picks an AdSlot, and the
 * matching adapter loads the ad; wrapper listeners report each event and pass it to the caller on
 * the UI thread. Rewarded requests run a waterfall request alongside the bidding slots, and
 * pickBestAd shows the ad with the highest eCPM.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.mob.adsdk.activity.WebActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.managers.GDTAdSdk;

import base.error.AdError;
import app.network.NetworkState;
import app.network.NetworkReceiver;
import android.util.Base64;
import app.crypto.RequestEncryptor;
import app.json.JsonSerializer;
import app.manager.HostManager;
import app.model.RewardVerifyRequest;
import app.model.RewardVerifyResponse;
import app.net.HttpCall;
import app.net.HttpCallback;
import app.net.HttpResponse;
import app.util.HttpClient;
import base.web.WebAdInfo;
import app.telsanor.AdAdapter;
import app.telsanor.AdAdapter.BiddableAd;
import core.config.AdSlotConfig;
import core.config.AdSlotConfig.AdSlot;
import app.network.NetworkListener;
import core.log.Logger;
import core.platform.AdAdapterRegistry;
import core.platform.AdPlatformHub;
import core.platform.AdReporter;
import core.platform.AdSdkInitializer;
import core.unit.AdUnitIds;
import core.unit.PlatformNames;
import core.util.ActivityChecker;
import core.util.AppMetaData;
import core.util.Preconditions;
import core.util.Prefs;
import core.util.RequestIdGenerator;
import core.util.SdkState;
import core.util.StringCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Keeps its request state in plain public fields, such as handler, requesting, lastRequestTime and
 * adapters, that the nested listener classes read and write directly through their adManager
 * reference.
 */
public class AdManager {

    /**
     * Log tag used throughout the class and by the nested listeners through getTag.
     */
    public static final String TAG = StringCodec.decode("");

    /**
     * Manifest meta-data key that restoreFlags reads to override AdOptions' flag.
     */
    public static final String KEY_FLAG = StringCodec.decode("");

    /**
     * SharedPreferences key under which storeUserData saves the user id and readSavedString reads
     * it back.
     */
    public static final String PREF_KEY = StringCodec.decode("");
    /**
     * Set to false only when the SDK initializer throws UnsatisfiedLinkError in init; from then on
     * runAfterInit fails every request with -10008 before doing anything else.
     */
    public boolean available = true;

    public static int getDefaultCode() {
        return 127;
    }



    public static String getDefaultValue() {
        return "";
    }


    /**
     * Initialization state set by ensureInitialized: 0 means not started or the last config fetch
     * failed, 1 means a fetch is in flight, 2 means the config arrived and adapters were
     * preloaded. It is volatile so that callbacks on other threads read the latest value.
     */
    public volatile int initState = 0;

    /**
     * Callbacks that arrived while initState was 1; onConfig takes them all at once and runs
     * onSuccess or onFail on each.
     */
    public final List<AdLoadCallback> pendingCallbacks = new ArrayList<>();

    /**
     * Options stored by init; getConfig, setUserInfo and runAfterInit refuse to work while it is
     * still null.
     */
    public AdOptions config;
    /**
     * Created in init with the no-argument Handler constructor, so it is bound to the looper of
     * the thread that called init; init must therefore run on a thread that has a Looper. Request
     * timeouts and storeUserData's deferred work are posted here.
     */
    public Handler handler;
    /**
     * Time of the last rewarded request that got past the throttle in requestAd;
     * BidRewardedAdListener.onError resets it to 0 so that an immediate retry is not rejected.
     */
    public long lastRequestTime = 0L;
    /**
     * True while a rewarded request is in flight. It is cleared by resolve failures, timeouts and
     * any rewarded listener callback, and requestAd honours it only for 60 seconds after
     * lastRequestTime.
     */
    public boolean requesting = false;
    /**
     * Maps a platform name to an adapter whose init reported success. resolveAdInfo and
     * getBiddingSlots receive its key set, so a slot is chosen only for platforms listed here.
     */
    public final Map<String, AdAdapter> adapters = new ConcurrentHashMap<>();

    /**
     * Activities in which a bid rewarded ad was shown; the lifecycle callbacks from
     * registerAppDialogCallbacks remove an activity when it is destroyed and show the app dialog.
     */
    public final Set<Activity> dialogActivities = new HashSet<>();



    public AdManager() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches this class, and class
     * initialization guarantees a single instance even when several threads call it at once.
     */
    public static class InstanceHolder {

        public static final AdManager INSTANCE = new AdManager();

        public static AdManager get() {
            return INSTANCE;
        }

    }

    public static AdManager getInstance() {
        return InstanceHolder.get();
    }

    public static String getTag() {
        return TAG;
    }


    /**
     * Fails through Preconditions.checkState when init has not yet stored the options, so no
     * caller ever receives a null config.
     */
    public AdOptions getConfig() {
        Preconditions.checkState(config != null, StringCodec.decode(""));



        return config;
    }


    /**
     * Must be called before any load method, with a non-null config, on a thread that has a
     * Looper. The order matters: the options must be stored before the SDK initializer and the
     * reporter read them, and the config fetch starts only after the image loader and the WebView
     * directory are set up.
     */
    public void init(Context context, AdOptions config, AdLoadCallback callback) {
        Logger.setLevel(config.isDebug() ? Log.DEBUG : Log.ERROR);


        Preconditions.checkNotNull(context, StringCodec.decode(""));
        Preconditions.checkNotNull(config, StringCodec.decode(""));
        // Set before the native SDK check, so isInitialized returns true even when the initializer
        // fails and init returns early.
        this.initialized = true;
        this.handler = new Handler();

        // Only the application context is used from here on, so the singleton and the adapters
        // never hold on to a caller's Activity.
        context = context.getApplicationContext();

        // Adjusts the passed options from manifest meta-data before they are stored and shared
        // with the SDK initializer and the reporter.
        restoreFlags(context, config);

        this.config = config;


        // A debug-only check that logs an error when the FileProvider paths needed for downloads
        // are not set up.
        if (this.config.isDebug()) {
            checkFileProviderUris(context);
        }


        // A missing native library marks the manager unavailable and returns at once. In that case
        // the reporter, the image loader, the config fetch and the network listener are never set
        // up, and every later request fails in runAfterInit with -10008.
        try {
            AdSdkInitializer.getInstance().init(context, this.config);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Logger.error(TAG, StringCodec.decode(""));
            available = false;
            return;
        }


        AdReporter.getInstance().setConfig(this.config);

        initImageLoader(context);

        // This has to happen before any WebView is created in this process, because Android
        // rejects the directory suffix once a WebView exists.
        if (this.config.isMultiProcess()) {

            setWebViewDataDirSuffix(context);
        }


        // Starts the config fetch, or joins one already running, and queues the caller's callback
        // until the config arrives.
        ensureInitialized(context, callback);


        AdReporter.getInstance().init(context);


        // Registers a network receiver so that a failed config fetch is retried when connectivity
        // returns.
        NetworkReceiver.registerReceiver(context);
        NetworkReceiver.addListener(new NetworkListener() {
            @Override
            public void onNetworkChanged(Context context1, NetworkState info) {
                // initState is back at 0 only after a fetch failed or never started, so a network
                // change triggers a new fetch through runAfterInit. All its listeners are null, so
                // a retry that runs off the main thread returns without any sign.
                if (initState == 0) {
                    runAfterInit(context1, null, null, null, null);
                }
            }

            @Override
            public void onNetworkDisconnected(Context context1) {
            }
        });
    }

    /**
     * Set to true early in init, even when init later returns because the native library is
     * missing.
     */
    public boolean initialized;


    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The request id is created before initialization, so that an init failure, a resolve error
     * and the ad's later events all carry the same id.
     */
    public void loadInterstitial(final Activity activity, final String unitId, final float width, final InterstitialCallback interstitialAdListener) {
        final String requestId = RequestIdGenerator.generate();
        // Init may finish after the activity has been closed, so the liveness check runs inside
        // the deferred task rather than before it.
        runAfterInit(activity, requestId, interstitialAdListener, new Runnable() {
            @Override
            public void run() {
                if (ActivityChecker.isAlive(activity)) {
                    loadInterstitialAd(activity, requestId, unitId, width, interstitialAdListener);
                }
            }
        }, null);
    }

    /**
     * A null listener ends the call silently, since a batch has nowhere to deliver its ads. Errors
     * raised before loading carry a null request id, because batch ads get their ids from the
     * adapters.
     */
    public void loadNative(final Activity activity, final String unitId, final float width, final int count, final NativeAdListener nativeAdListener) {
        if (nativeAdListener == null) {
            return;
        }
        runAfterInit(activity, null, nativeAdListener, new Runnable() {
            @Override
            public void run() {
                if (ActivityChecker.isAlive(activity)) {
                    loadAdBatch(activity, unitId, width, count, nativeAdListener);
                }
            }
        }, null);
    }

    /**
     * Same flow as loadNative, for feed ads; there is no width, because feed ads are laid out by
     * the adapter.
     */
    public void loadFeed(final Activity activity, final String unitId, final int count, final FeedAdListener feedAdListener) {
        if (feedAdListener == null) {
            return;
        }
        runAfterInit(activity, null, feedAdListener, new Runnable() {
            @Override
            public void run() {
                if (ActivityChecker.isAlive(activity)) {
                    loadFeedAds(activity, unitId, count, feedAdListener);
                }
            }
        }, null);
    }

    /**
     * The banner is rendered into viewGroup by the adapter, and events pass through
     * BannerAdCallback with the request id created here.
     */
    public void loadBanner(final Activity activity, final String unitId, final ViewGroup viewGroup, final float width, final float height, final BannerAdListener bannerAdListener) {
        final String requestId = RequestIdGenerator.generate();
        runAfterInit(activity, requestId, bannerAdListener, new Runnable() {
            @Override
            public void run() {
                if (ActivityChecker.isAlive(activity)) {
                    loadBannerAd(activity, requestId, unitId, viewGroup, width, height, bannerAdListener);
                }
            }
        }, null);
    }

    /**
     * Runs only after initialization, from loadInterstitial's deferred task. A resolve failure is
     * sent to the listener only if the activity is still alive, and no adapter is called in that
     * case.
     */
    public final void loadInterstitialAd(Activity activity, final String requestId, String unitId, float width, final InterstitialCallback interstitialAdListener) {
        AdSlot res;
        try {
            res = resolveAdInfo(activity, AdUnitIds.INTERSTITIAL, unitId);
        } catch (AdError e) {
            if (null != interstitialAdListener && ActivityChecker.isAlive(activity)) {
                interstitialAdListener.onError(requestId, e.getCode(), e.getMessage());
            }
            return;
        }


        // resolveAdInfo picks the slot only from adapters.keySet(), which is why this lookup is
        // expected to find an adapter.
        AdAdapter adapter = adapters.get(res.getPlatform());
        assert adapter != null;


        adapter.loadInterstitial(activity, res, width, new InterstitialAdListener(this, requestId, unitId, res, interstitialAdListener, activity));
    }

    /**
     * Same steps as loadInterstitialAd, but for BANNER units; the adapter receives the container
     * and the size, and BannerAdCallback delivers the result.
     */
    public final void loadBannerAd(final Activity activity, final String requestId, String unitId, final ViewGroup viewGroup, float width, float height, BannerAdListener bannerAdListener) {
        AdSlot res;
        try {
            res = resolveAdInfo(activity, AdUnitIds.BANNER, unitId);
        } catch (AdError e) {
            if (null != bannerAdListener && ActivityChecker.isAlive(activity)) {
                bannerAdListener.onError(requestId, e.getCode(), e.getMessage());
            }
            return;
        }


        AdAdapter adapter = adapters.get(res.getPlatform());
        assert adapter != null;


        adapter.loadBanner(activity, res, viewGroup, width, height, new BannerAdCallback(this, requestId, unitId, res, activity, bannerAdListener));
    }

    /**
     * Same as loadAdWithExtra with no extra string.
     */
    public void loadAd(Activity activity, String unitId, boolean option, RewardAdListener rewardAdListener) {
        loadAdWithExtra(activity, unitId, option, null, rewardAdListener);
    }

    /**
     * extra goes through to the waterfall and bid listeners; BidRewardedAdListener sends it in its
     * reward verification request.
     */
    public void loadAdWithExtra(final Activity activity, final String unitId, final boolean option, final String extra, final RewardAdListener rewardAdListener) {
        final String requestId = RequestIdGenerator.generate();
        runAfterInit(activity, requestId, rewardAdListener, new Runnable() {
            @Override
            public void run() {
                if (ActivityChecker.isAlive(activity)) {
                    requestAd(activity, requestId, unitId, option, extra, rewardAdListener);
                }
            }
        }, null);
    }

    /**
     * Throttles rewarded requests before it starts any loading. Example: with lastRequestTime 7000
     * and now 10000, the gap is 3000 ms, under 5000, so the listener gets -10003 and a toast
     * appears. With a gap of 20000 ms while requesting is still true, the listener gets -10004.
     * Once the gap reaches 60000 ms, a stuck requesting flag is ignored.
     */
    public final void requestAd(final Activity activity, final String requestId, final String unitId, final boolean option, final String extra, final RewardAdListener rewardAdListener) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastRequestTime < 5000L) {
            if (rewardAdListener != null) {
                rewardAdListener.onError(requestId, -10003, StringCodec.decode(""));

                Toast.makeText(activity, StringCodec.decode(""), Toast.LENGTH_LONG).show();
            }
            return;
        }
        // Only a request that passes both checks updates lastRequestTime, so rejected calls do not
        // extend the waiting time.
        if (requesting) {

            if (currentTimeMillis - lastRequestTime < 60000L) {
                if (rewardAdListener != null) {
                    rewardAdListener.onError(requestId, -10004, StringCodec.decode(""));
                }
                return;
            }

        }
        lastRequestTime = currentTimeMillis;
        requesting = true;


        // Bidding slots are asked for only among platforms with a ready adapter; when there are
        // none, the request falls back to the plain waterfall load below.
        final List<AdSlot> bidAdsInfo = AdPlatformHub.getInstance().getBiddingSlots(unitId, adapters.keySet());
        if (bidAdsInfo == null || bidAdsInfo.isEmpty()) {
            // This waterfall-only callback shows the ad as soon as it loads and only then reports
            // onAdLoad, so the caller learns of the load after show was called. It passes the
            // retry count 8 and a deadline 2000 ms from now to RewardedAdListener.
            loadWaterfallAd(activity, requestId, unitId, extra, new RewardCallback() {
                public void onAdShow(String id) {
                    if (rewardAdListener != null) {
                        rewardAdListener.onAdShow(id);
                    }
                }

                public void onAdClick(String id) {
                    if (rewardAdListener != null) {
                        rewardAdListener.onAdClick(id);
                    }
                }

                public void onAdClose(String id) {
                    if (rewardAdListener != null) {
                        rewardAdListener.onAdClose(id);
                    }
                }

                @Override
                public void onAdLoad(String id, BiddableAd biddableAd) {
                    biddableAd.show(activity);

                    if (rewardAdListener != null) {
                        rewardAdListener.onAdLoad(id);
                    }

                }

                public void onVideoCached(String id) {
                    if (rewardAdListener != null) {
                        rewardAdListener.onVideoCached(id);
                    }
                }

                public void onVideoComplete(String id) {
                    if (rewardAdListener != null) {
                        rewardAdListener.onVideoComplete(id);
                    }
                }

                // customData is dropped, because RewardAdListener.onReward takes only the id.
                public void onReward(String id, String customData) {
                    if (rewardAdListener != null) {
                        rewardAdListener.onReward(id);
                    }
                }

                public void onError(String id, int code, String message) {
                    if (rewardAdListener != null) {
                        rewardAdListener.onError(id, code, message);
                    }
                }
            }, 8, currentTimeMillis + 2000L);
            return;
        }
        // One slot per bidding platform plus the last one for the regular reward ad.
        final Object[] results = new Object[(bidAdsInfo.size() + 1)];
        // Each slot keeps the request id its callback reported; pickBestAd passes the winner's id
        // to the caller, so that id can differ from requestId when a bid ad wins.
        final String[] requestIds = new String[(bidAdsInfo.size() + 1)];
        // A one-element array, so that every anonymous callback can read the index that pickBestAd
        // chooses. While it is -1, show, click, close, video and reward events from all slots are
        // held back, and after the pick only the winner's events reach the caller.
        final int[] winner = new int[]{-1};
        // Callback for the waterfall request. Its result always occupies the last slot, which
        // pickBestAd also uses as the source of the error when nothing loads.
        RewardCallback extraCallback = new RewardCallback() {
            final int extraIndex = bidAdsInfo.size();

            @Override
            public void onAdLoad(String id, BiddableAd biddableAd) {
                results[extraIndex] = biddableAd;
                requestIds[extraIndex] = id;
                pickBestAd(activity, results, requestIds, winner, rewardAdListener);
            }

            public void onAdShow(String id) {
                if (winner[0] == extraIndex && rewardAdListener != null) {
                    rewardAdListener.onAdShow(id);
                }
            }

            public void onAdClick(String id) {
                if (winner[0] == extraIndex && rewardAdListener != null) {
                    rewardAdListener.onAdClick(id);
                }
            }

            public void onAdClose(String id) {
                if (winner[0] == extraIndex && rewardAdListener != null) {
                    rewardAdListener.onAdClose(id);
                }
            }

            public void onVideoCached(String id) {
                if (winner[0] == extraIndex && rewardAdListener != null) {
                    rewardAdListener.onVideoCached(id);
                }
            }

            public void onVideoComplete(String id) {
                if (winner[0] == extraIndex && rewardAdListener != null) {
                    rewardAdListener.onVideoComplete(id);
                }
            }

            public void onReward(String id, String customData) {
                if (winner[0] == extraIndex && rewardAdListener != null) {
                    rewardAdListener.onReward(id);
                }
            }

            // Only the first error fills the slot and counts toward completion. An error after the
            // slot is already filled is passed on only when this slot won, for example when the
            // chosen ad then fails.
            @Override
            public void onError(String id, int code, String message) {
                if (results[extraIndex] == null) {
                    results[extraIndex] = new AdError(code, message);
                    requestIds[extraIndex] = id;
                    pickBestAd(activity, results, requestIds, winner, rewardAdListener);
                } else if (winner[0] == extraIndex && rewardAdListener != null) {
                    rewardAdListener.onError(id, code, message);
                }
            }
        };

        // The waterfall request starts first, then each bidding slot with its own new request id;
        // all of them share results, requestIds and winner.
        loadWaterfallAd(activity, requestId, unitId, extra, extraCallback, 8, currentTimeMillis + 2000L);
        for (int i = 0; i < bidAdsInfo.size(); i++) {
            final int index = i;
            // The callbacks below follow the same rules as extraCallback, using index instead of
            // the last position.
            loadBidAd(bidAdsInfo.get(i), activity, RequestIdGenerator.generate(), unitId, extra, new RewardCallback() {
                public void onAdShow(String id) {
                    if (winner[0] == index && rewardAdListener != null) {
                        rewardAdListener.onAdShow(id);
                    }
                }

                public void onAdClick(String id) {
                    if (winner[0] == index && rewardAdListener != null) {
                        rewardAdListener.onAdClick(id);
                    }
                }

                public void onAdClose(String id) {
                    if (winner[0] == index && rewardAdListener != null) {
                        rewardAdListener.onAdClose(id);
                    }
                }

                @Override
                public void onAdLoad(String id, BiddableAd biddableAd) {
                    results[index] = biddableAd;
                    requestIds[index] = id;
                    pickBestAd(activity, results, requestIds, winner, rewardAdListener);
                }

                public void onVideoCached(String id) {
                    if (winner[0] == index && rewardAdListener != null) {
                        rewardAdListener.onVideoCached(id);
                    }
                }

                public void onVideoComplete(String id) {
                    if (winner[0] == index && rewardAdListener != null) {
                        rewardAdListener.onVideoComplete(id);
                    }
                }

                public void onReward(String id, String customData) {
                    if (winner[0] == index && rewardAdListener != null) {
                        rewardAdListener.onReward(id);
                    }
                }

                @Override
                public void onError(String id, int code, String message) {
                    if (results[index] == null) {
                        results[index] = new AdError(code, message);
                        requestIds[index] = id;
                        pickBestAd(activity, results, requestIds, winner, rewardAdListener);
                    } else if (winner[0] == index && rewardAdListener != null) {
                        rewardAdListener.onError(id, code, message);
                    }
                }
            });
        }
    }

    /**
     * Does nothing until every slot holds a BiddableAd or an AdError, so only the last callback to
     * finish makes the pick. The ad with the highest effective eCPM is shown. Example: bid A
     * reports 300, bid B fails, and the waterfall reports 0 with a default of 200. The effective
     * values are 300, none and 200, so A wins, receives a win notice for 300 and is shown, and the
     * waterfall gets no loss notice because its reported eCPM is 0.
     */
    public final void pickBestAd(Activity activity, Object[] results, String[] requestIds, int[] winner, RewardAdListener rewardAdListener) {
        // Wait until every request has produced an ad or an error.
        for (Object obj : results) {
            if (obj == null) {
                return;
            }
        }
        // Starts at -1, so any ad whose effective eCPM is 0 or more can win. The strict comparison
        // keeps the lowest index when two ads tie.
        int bestEcpm = -1;
        for (int i = 0; i < results.length; i++) {
            Object result = results[i];
            if (result instanceof BiddableAd) {
                AdAdapter.PricedAd biddableAd = (BiddableAd) result;
                // An ad that reports no positive eCPM competes with its default eCPM instead.
                int ecpm = biddableAd.getECPM() > 0 ? biddableAd.getECPM() : biddableAd.getDefaultEcpm();
                if (ecpm > bestEcpm) {
                    winner[0] = i;
                    bestEcpm = ecpm;
                }
            }
        }
        // Win and loss notices go only to ads that reported a real positive eCPM; a loss notice
        // carries the winning price, reason 1 and an empty string.
        if (winner[0] >= 0) {
            for (int i = 0; i < results.length; i++) {
                Object result = results[i];
                if (result instanceof BiddableAd) {
                    BiddableAd biddableAd = (BiddableAd) result;
                    if (winner[0] == i) {
                        // The win notice carries bestEcpm, which for the winner equals its own
                        // reported eCPM.
                        if (biddableAd.getECPM() > 0) {
                            biddableAd.sendWinNotification(bestEcpm);
                        }
                        biddableAd.show(activity);
                    } else if (biddableAd.getECPM() > 0) {
                        biddableAd.sendLossNotification(bestEcpm, 1, "");
                    }
                }
            }
        }
        // The ad has already been shown above even when there is no listener; only the notice to
        // the caller is skipped.
        if (rewardAdListener == null) {
            return;
        }
        if (winner[0] >= 0) {
            rewardAdListener.onAdLoad(requestIds[winner[0]]);
            return;
        }
        // With no winner, every slot holds an AdError, because the callbacks store only BiddableAd
        // or AdError. The caller therefore receives the waterfall's error from the last slot.
        AdError res = (AdError) results[results.length - 1];
        rewardAdListener.onError(requestIds[results.length - 1], res.getCode(), res.getMessage());
    }

    /**
     * A resolve failure clears requesting, so that the next rewarded request is not blocked with
     * -10004.
     */
    public final void loadWaterfallAd(final Activity activity, final String requestId, final String unitId, String extra, final RewardCallback callback, int retries, final long deadline) {
        AdSlot res;
        try {
            res = resolveAdInfo(activity, AdUnitIds.REWARD, unitId);
        } catch (AdError e) {
            if (callback != null && ActivityChecker.isAlive(activity)) {
                callback.onError(requestId, e.getCode(), e.getMessage());
            }
            requesting = false;
            return;
        }
        final AdSlot res2 = res;
        final boolean[] timedOut = new boolean[]{false};


        // Posted before the adapter load starts. When it fires it sets the shared timedOut flag,
        // which the adapter receives, clears requesting, and reports -10006 both to the platform
        // hub and to AdReporter before telling the callback.
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                Logger.debug(getTag(), StringCodec.decode("") + res2.getPlatform() + "" + requestId);
                timedOut[0] = true;
                requesting = false;
                String message = StringCodec.decode("");
                reportAdError(AdUnitIds.REWARD, unitId, res2, requestId, -10006, message);
                AdReporter.getInstance().report(requestId, AdUnitIds.REWARD, unitId, res2.getPlatform(), res2.getSlotId(), 4, -10006, message);
                if (callback != null && ActivityChecker.isAlive(activity)) {
                    callback.onError(requestId, -10006, message);
                }
            }
        };
        // The delay comes from the fetched slot config, so the same timeout applies to waterfall
        // and bid requests.
        handler.postDelayed(timeout, AdPlatformHub.getInstance().getConfig().getTimeout());

        // active and the timeout Runnable are given to RewardedAdListener along with the retry
        // count and the deadline from requestAd.
        final boolean[] active = {true};
        AdAdapter adapter = adapters.get(res.getPlatform());
        assert adapter != null;
        RewardedAdListener listener = new RewardedAdListener(this, res, requestId, active, timeout, unitId, callback, activity, extra, retries, deadline);

        // false marks this load as a waterfall load; loadBidAd passes true for the same argument.
        adapter.loadRewardVideo(activity, res, false, timedOut, requestId, this.config.getUserInfo(), listener);
    }

    /**
     * The slot was already chosen by getBiddingSlots, so there is no resolve step here. The lookup
     * relies on that choice having been limited to adapters.keySet().
     */
    public final void loadBidAd(final AdSlot adSlot, final Activity activity, final String requestId, final String unitId, String extra, final RewardCallback rewardCallback) {
        AdAdapter adapter = adapters.get(adSlot.getPlatform());
        assert adapter != null;


        // Like the waterfall timeout, but it reports -10006 only to AdReporter and not to the
        // platform hub. BidRewardedAdListener removes this task from handler on its first callback
        // of any kind.
        final boolean[] timedOut = new boolean[]{false};
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                Logger.debug(getTag(), StringCodec.decode("") + adSlot.getPlatform() + "" + requestId);
                timedOut[0] = true;
                requesting = false;
                String message = StringCodec.decode("");
                AdReporter.getInstance().report(requestId, AdUnitIds.REWARD, unitId, adSlot.getPlatform(), adSlot.getSlotId(), 4, -10006, message);
                if (rewardCallback != null && ActivityChecker.isAlive(activity)) {
                    rewardCallback.onError(requestId, -10006, message);
                }
            }
        };
        AdSlotConfig config = AdPlatformHub.getInstance().getConfig();
        handler.postDelayed(timeout, config.getTimeout());

        // BidRewardedAdListener gets the timeout task so that it can cancel it, and the extra
        // string for reward verification.
        adapter.loadRewardVideo(activity, adSlot, true, timedOut, requestId, this.config.getUserInfo(),
                new BidRewardedAdListener(this, adSlot, requestId, timeout, unitId, rewardCallback, activity, extra));
    }

    /**
     * Picks a slot once per requested ad, then makes one adapter call per distinct platform and
     * slot pair. Example: count 3 picks A, B, A, so counts becomes {A:2, B:1} and two calls are
     * made. If any pick fails, the error is reported and no load starts at all.
     */
    public final void loadFeedAds(final Activity activity, final String unitId, int count, final FeedAdListener feedAdListener) {
        final Map<Pair<String, AdSlot>, Integer> counts = new HashMap<>();
        final List<Pair<String, AdSlot>> requests = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            AdSlot res;
            try {
                res = resolveAdInfo(activity, AdUnitIds.FEED, unitId);
            } catch (AdError error) {
                if (ActivityChecker.isAlive(activity)) {
                    feedAdListener.onError(null, error.getCode(), error.getMessage());
                }
                return;
            }
            // Grouping relies on Pair.equals, which compares both members with equals, so two
            // picks merge only if AdSlot treats them as equal.
            final Pair<String, AdSlot> create = Pair.create(res.getPlatform(), res);
            requests.add(create);
            Integer previous = counts.get(create);
            counts.put(create, Integer.valueOf(previous != null ? previous + 1 : 1));
        }


        // Holds one entry per pair once its adapter has answered. The batch is complete when it
        // has as many entries as counts, whether each entry is a list or null.
        final Map<Pair<String, AdSlot>, List<FeedAd>> results = new HashMap<>(counts.size());

        for (Map.Entry<Pair<String, AdSlot>, Integer> entry : counts.entrySet()) {
            final Pair<String, AdSlot> pair = entry.getKey();
            final int slotCount = entry.getValue();


            AdAdapter adapter = adapters.get(pair.first);
            assert adapter != null;
            // All events report to AdReporter from the adapter's thread, then reach the caller
            // through runOnUiThread and only while the activity is alive.
            adapter.loadFeed(activity, pair.second, slotCount, new AdAdapter.AdapterVideoCallback() {
                public void onAdClick(final String id) {
                    Logger.debug(getTag(), StringCodec.decode(""));
                    AdReporter.getInstance().report(id, AdUnitIds.FEED, unitId, pair.first, pair.second.getSlotId(), 2, 0, null);
                    if (ActivityChecker.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                feedAdListener.onAdClick(id);
                            }
                        });
                    }
                }

                public void onAdShow(final String id) {
                    Logger.debug(getTag(), StringCodec.decode(""));

                    AdReporter.getInstance().report(id, AdUnitIds.FEED, unitId, pair.first, pair.second.getSlotId(), 1, 0, null);
                    if (ActivityChecker.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                feedAdListener.onAdShow(id);
                            }
                        });
                    }
                }

                // A null id means the whole group failed to load. An id means one loaded ad
                // failed, and that error is simply passed on.
                public void onError(final String id, final int code, final String message) {
                    final String sanitized = sanitizeMessage(message);

                    Logger.debug(getTag(), StringCodec.decode("") + pair.first + StringCodec.decode("") + code + StringCodec.decode("") + sanitized);

                    AdManager.this.reportAdError(AdUnitIds.FEED, unitId, pair.second, id, code, message);

                    AdReporter.getInstance().report(id, AdUnitIds.FEED, unitId, pair.first, pair.second.getSlotId(), 4, code, message);

                    if (id == null) {

                        // Stores null, so a failed group still counts toward completion and the
                        // batch never waits on it forever.
                        results.put(pair, null);

                        // When the last group to answer is a failure, the caller still gets the
                        // ads that did load, or, if none did, this failure's code and sanitized
                        // message.
                        if (results.size() == counts.size()) {

                            final List<FeedAd> loaded = AdManager.this.takeFirstFromEach(requests, results);

                            if (ActivityChecker.isAlive(activity)) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!loaded.isEmpty()) {
                                            feedAdListener.onAdLoad(loaded);
                                        } else {
                                            feedAdListener.onError(null, code, sanitized);
                                        }
                                    }
                                });
                            }
                        }
                    } else if (ActivityChecker.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                feedAdListener.onError(id, code, sanitized);
                            }
                        });
                    }
                }

                public void onVideoComplete(final String id) {
                    Logger.debug(getTag(), StringCodec.decode(""));
                    AdReporter.getInstance().report(id, AdUnitIds.FEED, unitId, pair.first, pair.second.getSlotId(), 5, 0, null);
                    if (ActivityChecker.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                feedAdListener.onVideoComplete(id);
                            }
                        });
                    }
                }

                public void onVideoPause(final String id) {
                    Logger.debug(getTag(), StringCodec.decode(""));
                    if (ActivityChecker.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                feedAdListener.onVideoPause(id);
                            }
                        });
                    }
                }

                // Stores the group's list, and once all groups have answered, hands the ads over
                // in pick order. If the activity is gone by then, the ads are destroyed, because
                // nobody can show them.
                @Override
                public void onAdLoad(List<FeedAd> list) {
                    Logger.debug(getTag(), StringCodec.decode("") + pair.first + " " + list.size());
                    AdReporter.getInstance().report(null, AdUnitIds.FEED, unitId, pair.first, pair.second.getSlotId(), 6, 0, null);
                    results.put(pair, list);
                    if (results.size() == counts.size()) {

                        final List<FeedAd> loaded = AdManager.this.takeFirstFromEach(requests, results);

                        if (ActivityChecker.isAlive(activity)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    feedAdListener.onAdLoad(loaded);
                                }
                            });
                        } else {
                            for (FeedAd ad : loaded) {
                                ad.destroy();
                            }
                        }
                    }
                }

                public void onVideoResume(final String id) {
                    Logger.debug(getTag(), StringCodec.decode(""));
                    if (ActivityChecker.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                feedAdListener.onVideoResume(id);
                            }
                        });
                    }
                }

                public void onVideoStart(final String id) {
                    Logger.debug(getTag(), StringCodec.decode(""));
                    if (ActivityChecker.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                feedAdListener.onVideoStart(id);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Same grouping and completion rules as loadFeedAds, for native ads: one adapter call per
     * distinct pair, each with its own count and the requested width.
     */
    public final void loadAdBatch(final Activity activity, final String unitId, float width, int count, @NonNull final NativeAdListener nativeAdListener) {
        final Map<Pair<String, AdSlot>, Integer> counts = new HashMap<>();
        final List<Pair<String, AdSlot>> requests = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            AdSlot res;
            try {
                res = resolveAdInfo(activity, AdUnitIds.NATIVE, unitId);
            } catch (AdError error) {
                if (ActivityChecker.isAlive(activity)) {
                    nativeAdListener.onError(null, error.getCode(), error.getMessage());
                }
                return;
            }
            final Pair<String, AdSlot> create = Pair.create(res.getPlatform(), res);
            requests.add(create);
            Integer previous = counts.get(create);
            counts.put(create, Integer.valueOf(previous != null ? previous + 1 : 1));
        }


        final Map<Pair<String, AdSlot>, List<NativeAd>> results = new HashMap<>(counts.size());

        for (Map.Entry<Pair<String, AdSlot>, Integer> entry : counts.entrySet()) {
            final Pair<String, AdSlot> pair = entry.getKey();
            final int slotCount = entry.getValue();


            AdAdapter adapter = adapters.get(pair.first);
            assert adapter != null;
            // Unlike the feed wrapper, this one also forwards onAdClose and has no video events.
            adapter.loadNative(activity, pair.second, width, slotCount, new AdAdapter.AdapterBatchCallback() {
                @Override
                public void onAdLoad(List<NativeAd> list) {
                    Logger.debug(getTag(), StringCodec.decode("") + pair.first + " " + list.size());
                    AdReporter.getInstance().report(null, AdUnitIds.NATIVE, unitId, pair.first, pair.second.getSlotId(), 6, 0, null);
                    results.put(pair, list);
                    if (results.size() == counts.size()) {

                        final List<NativeAd> loaded = takeFirstFromEach(requests, results);

                        if (ActivityChecker.isAlive(activity)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    nativeAdListener.onAdLoad(loaded);
                                }
                            });
                        } else {
                            for (NativeAd ad : loaded) {
                                ad.destroy();
                            }
                        }
                    }
                }

                public void onAdClick(final String id) {
                    Logger.debug(getTag(), StringCodec.decode(""));
                    AdReporter.getInstance().report(id, AdUnitIds.NATIVE, unitId, pair.first, pair.second.getSlotId(), 2, 0, null);
                    if (ActivityChecker.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nativeAdListener.onAdClick(id);
                            }
                        });
                    }
                }

                public void onAdClose(final String id) {
                    Logger.debug(getTag(), StringCodec.decode(""));
                    if (ActivityChecker.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nativeAdListener.onAdClose(id);
                            }
                        });
                    }
                }

                public void onAdShow(final String id) {
                    Logger.debug(getTag(), StringCodec.decode(""));
                    AdReporter.getInstance().report(id, AdUnitIds.NATIVE, unitId, pair.first, pair.second.getSlotId(), 1, 0, null);
                    if (ActivityChecker.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nativeAdListener.onAdShow(id);
                            }
                        });
                    }
                }

                // As in the feed path, a null id completes a failed group and any other id is a
                // single-ad error. AdReporter receives the raw message, while the caller gets the
                // sanitized one.
                public void onError(final String id, final int code, final String message) {
                    final String sanitized = sanitizeMessage(message);
                    Logger.debug(getTag(), StringCodec.decode("") + pair.first + StringCodec.decode("") + code + StringCodec.decode("") + sanitized);
                    AdManager.this.reportAdError(AdUnitIds.NATIVE, unitId, pair.second, id, code, message);
                    AdReporter.getInstance().report(id, AdUnitIds.NATIVE, unitId, pair.first, pair.second.getSlotId(), 4, code, message);
                    if (id == null) {

                        results.put(pair, null);

                        if (results.size() == counts.size()) {

                            final List<NativeAd> loaded = AdManager.this.takeFirstFromEach(requests, results);

                            if (ActivityChecker.isAlive(activity)) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!loaded.isEmpty()) {
                                            nativeAdListener.onAdLoad(loaded);
                                        } else {
                                            nativeAdListener.onError(null, code, sanitized);
                                        }
                                    }
                                });
                            }
                        }
                    } else if (ActivityChecker.isAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nativeAdListener.onError(id, code, sanitized);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Applies four regex replacements in turn, then swaps one exact message for a replacement. A
     * null message is returned unchanged. Because replaceAll is used, the first argument is a
     * regular expression and any $ or \ in the replacement has special meaning.
     */
    public final String sanitizeMessage(String message) {
        if (message != null) {
            message = message.replaceAll(StringCodec.decode(""), StringCodec.decode(""));
            message = message.replaceAll(StringCodec.decode(""), StringCodec.decode(""));
            message = message.replaceAll(StringCodec.decode(""), StringCodec.decode(""));
            message = message.replaceAll(StringCodec.decode(""), StringCodec.decode(""));
            if (message.equals(StringCodec.decode(""))) {
                message = StringCodec.decode("");
            }
        }
        return message;
    }

    /**
     * Checks in order: an unknown unit id throws -10011, a unit of a different type throws -10012,
     * and no selectable slot among the ready adapters throws -10013. Every load path catches the
     * AdError and passes its code to the caller.
     */
    public final AdSlot resolveAdInfo(Context context, String slotType, String unitId) throws AdError {
        AdSlotConfig.AdInfo info = AdPlatformHub.getInstance().getAdInfo(unitId);
        if (info == null) {
            Logger.error(TAG, StringCodec.decode(""));

            throw new AdError(-10011, StringCodec.decode(""));
        } else if (!slotType.equals(info.getType())) {
            Logger.error(TAG, StringCodec.decode(""));

            throw new AdError(-10012, StringCodec.decode(""));
        } else {
            // Passing adapters.keySet() limits the choice to platforms whose adapter finished
            // init, so an adapter lookup after a successful resolve should find one.
            AdSlot res = AdPlatformHub.getInstance().selectSlot(context, unitId, adapters.keySet());
            if (res == null) {
                Logger.error(TAG, StringCodec.decode(""));

                throw new AdError(-10013, StringCodec.decode(""));
            }
            Logger.debug(TAG, StringCodec.decode("") + res.getPlatform() + "" + res.getSlotId());
            return res;
        }
    }

    /**
     * Always reports the original code to the platform hub. For platforms whose name starts with
     * WRAPPED_ERROR_PREFIX and code 6000, it reports a second time with the number parsed from the
     * message. Example: a message ending in a full-width colon followed by 40020 is reported as
     * 6000 and then as 40020.
     */
    public final void reportAdError(String unitType, String unitId, AdSlot slot, String requestId, int code, String message) {
        AdPlatformHub.getInstance().reportError(unitType, unitId, slot, requestId, code, message);
        // The code is checked after the platform, and message is read only in this branch; a text
        // after the colon that is not a number is ignored by the catch.
        if (slot.getPlatform().startsWith(PlatformNames.WRAPPED_ERROR_PREFIX) && 6000 == code) {
            // The wrapped error code follows a full-width colon (U+FF1A) in the message.
            int indexOf = message.indexOf(65306);
            if (indexOf >= 0) {
                indexOf++;
                try {
                    int parseInt = Integer.parseInt(message.substring(indexOf));
                    AdPlatformHub.getInstance().reportError(unitType, unitId, slot, requestId, parseInt, message);
                } catch (Throwable ignored) {
                }
            }
        }
    }


    /**
     * Looks up a web ad by group in the fetched config after initialization. A missing group gives
     * -10013, and a dead activity gets neither the page nor an error.
     */
    public void openWebAd(final Activity activity, final String group, final OpenErrorListener listener) {

        runAfterInit(activity, null, listener, new Runnable() {
            @Override
            public void run() {
                if (ActivityChecker.isAlive(activity)) {

                    Map<String, WebAdInfo> webAds = AdPlatformHub.getInstance().getConfig().getWebAds();
                    if (webAds != null && webAds.get(group) != null) {
                        WebAdInfo webAd = webAds.get(group);
                        WebActivity.startActivity(activity, webAd);
                    } else if (listener != null) {
                        listener.onError(null, -10013, StringCodec.decode(""));
                    }
                }
            }
        }, null);
    }

    /** Opens a landing page (a house ad's link) in WebActivity. */
    public void openLanding(final Activity activity, final String url, final OpenErrorListener listener) {
        // Unlike openWebAd this does not go through runAfterInit, so it works before init has
        // finished. An empty or null url gives -10013, and a dead activity ends the call silently.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onError(null, -10013, StringCodec.decode(""));
            }
            return;
        }
        if (ActivityChecker.isAlive(activity)) {
            WebActivity.startActivity(activity, new WebAdInfo(null, url));
        }
    }

    /**
     * Reads the previous id before it is overwritten, so that the adapters needing a user id are
     * started only the first time an id appears. If init has not finished yet, preloadAdapters
     * picks up the saved id later instead.
     */
    public void storeUserData(final Context context, final String userId) {
        String readSavedString = readSavedString(context);
        Prefs.put(context, PREF_KEY, userId);
        Logger.debug(TAG, StringCodec.decode("") + userId);
        // The handler is certain to exist here, because initState reaches 2 only after init has
        // created it.
        if (TextUtils.isEmpty(readSavedString) && this.initState == 2) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    loadCachedAdapters(context, userId);
                }
            });
        }
    }

    /**
     * The value is read per request by loadWaterfallAd and loadBidAd, so a change applies to the
     * next rewarded load.
     */
    public void setUserInfo(String userInfo) {
        Preconditions.checkState(this.config != null, StringCodec.decode(""));


        this.config.setUserInfo(userInfo);
        Logger.debug(TAG, StringCodec.decode("") + userInfo);
    }

    /**
     * Runs inside onConfig before initState becomes 2 and blocks that thread for up to one second.
     * Primary adapters start in parallel and are awaited through a latch, secondary ones start
     * without waiting, and adapters needing a user id are skipped while no id is saved. Each
     * adapter that succeeds adds itself to adapters from its callback.
     */
    public final void preloadAdapters(Context context) {
        String userInfo = readSavedString(context);
        boolean hasUserInfo = !TextUtils.isEmpty(userInfo);
        boolean loaded = true;
        Logger.debug(TAG, StringCodec.decode("") + userInfo);

        // A single request object carries the enabled flag, the debug flag and the saved user id
        // to every adapter init in this pass.
        AdAdapter.AdapterRequest request = new AdAdapter.AdapterRequest();
        request.setEnabled(this.config.isEnabled());
        request.setDebug(this.config.isDebug());
        request.setUserId(userInfo);


        // Get the AdSlotConfig and AdUnit collection from the AdPlatformHub instance
        AdSlotConfig config = AdPlatformHub.getInstance().getConfig();
        Map<String, AdSlotConfig.AdUnit> units = config.getUnits();

        // Count the number of units that should be processed based on certain conditions
        int count = 0;
        // Counts with exactly the same test as the primary init loop below, so the latch count
        // matches the number of countDown calls.
        for (Map.Entry<String, AdSlotConfig.AdUnit> entry : units.entrySet()) {
            AdAdapter adapter = AdAdapterRegistry.get(entry.getKey());
            // The negated condition means: include the adapter if a user id is saved, or if the
            // adapter does not need one.
            if (null != adapter && adapter.isPrimary() && !(!hasUserInfo && adapter.requiresUserId())) {
                count++;
            }
        }


        final CountDownLatch latch = new CountDownLatch(count);

        for (Map.Entry<String, AdSlotConfig.AdUnit> item : units.entrySet()) {
            final AdAdapter adapter = AdAdapterRegistry.get(item.getKey());
            if (null != adapter && adapter.isPrimary() && !(!hasUserInfo && adapter.requiresUserId())) {
                try {
                    final String key = item.getKey();
                    Logger.debug(TAG, StringCodec.decode("") + key);

                    // Success and failure each count down once, and an init that throws counts
                    // down in the catch. An adapter that never calls back holds the wait only up
                    // to the one-second limit.
                    adapter.init(context, item.getValue(), request, new AdAdapter.AdapterLoadCallback() {
                        public void onSuccess() {
                            Logger.debug(getTag(), StringCodec.decode("") + key);
                            adapters.put(key, adapter);
                            latch.countDown();
                        }

                        public void onFailure(String reason) {
                            Logger.debug(getTag(), StringCodec.decode("") + key + " " + reason);
                            latch.countDown();
                        }
                    });
                } catch (Throwable th) {
                    Logger.debugException(TAG, StringCodec.decode(""), th);
                    latch.countDown();
                }
            }
        }
        // Secondary adapters are not awaited; they join adapters whenever their init succeeds,
        // possibly after requests have started.
        for (Map.Entry<String, AdSlotConfig.AdUnit> item : units.entrySet()) {
            final AdAdapter adapter2 = AdAdapterRegistry.get(item.getKey());
            if (null != adapter2 && !adapter2.isPrimary() && !(!hasUserInfo && adapter2.requiresUserId())) {
                try {
                    final String key = item.getKey();
                    Logger.debug(TAG, StringCodec.decode("") + key);
                    adapter2.init(context, item.getValue(), request, new AdAdapter.AdapterLoadCallback() {
                        public void onFailure(String reason) {
                            Logger.debug(getTag(), StringCodec.decode("") + key + " " + reason);
                        }

                        public void onSuccess() {
                            Logger.debug(getTag(), StringCodec.decode("") + key);
                            adapters.put(key, adapter2);
                        }
                    });
                } catch (Throwable th2) {
                    Logger.debugException(TAG, StringCodec.decode(""), th2);
                }
            }
        }

        // Covers an id saved by storeUserData while the primaries were starting. storeUserData
        // cannot start them itself at that point, because initState is not yet 2.
        if (!hasUserInfo && !TextUtils.isEmpty(userInfo = readSavedString(context))) {
            loadCachedAdapters(context, userInfo);
        } else {
            // loaded stays false only when no id was saved at the start and none has appeared yet;
            // the check after the wait then tries once more.
            loaded = hasUserInfo;
        }
        try {
            // The result of await is ignored, so a timeout goes on silently; primaries that finish
            // later still add themselves to adapters.
            latch.await(1000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A second chance for an id saved during the wait. The first branch above leaves loaded
        // true, so the id-requiring adapters are never started twice in this pass.
        if (!loaded && !TextUtils.isEmpty(userInfo = readSavedString(context))) {
            loadCachedAdapters(context, userInfo);
        }
    }

    /**
     * Starts every adapter that needs a user id, primary or not, without waiting. Successes are
     * added to adapters as they arrive.
     */
    public final void loadCachedAdapters(Context context, String userId) {
        AdAdapter.AdapterRequest request = new AdAdapter.AdapterRequest();
        request.setEnabled(this.config.isEnabled());
        request.setDebug(this.config.isDebug());
        request.setUserId(userId);

        for (Map.Entry<String, AdSlotConfig.AdUnit> item : AdPlatformHub.getInstance().getConfig().getUnits().entrySet()) {
            final AdAdapter adapter = AdAdapterRegistry.get(item.getKey());
            if (null != adapter && adapter.requiresUserId()) {
                try {
                    final String key = item.getKey();
                    Logger.debug(TAG, StringCodec.decode("") + key);
                    adapter.init(context, item.getValue(), request, new AdAdapter.AdapterLoadCallback() {
                        public void onFailure(String reason) {
                            Logger.debug(getTag(), StringCodec.decode("") + key + " " + reason);
                        }

                        public void onSuccess() {
                            Logger.debug(getTag(), StringCodec.decode("") + key);
                            adapters.put(key, adapter);
                        }
                    });
                } catch (Throwable th) {
                    Logger.debugException(TAG, StringCodec.decode(""), th);
                }
            }
        }
    }

    /**
     * Walks the original pick order and takes the head of each group's list, so repeated pairs get
     * successive ads. Example: order [A, B, A] with A=[a1, a2] and B=[b1] gives [a1, b1, a2]. Null
     * or exhausted groups are skipped, so the result can be shorter than the request count.
     */
    public final <T> List<T> takeFirstFromEach(List<Pair<String, AdSlot>> list, Map<Pair<String, AdSlot>, List<T>> map) {
        List<T> result = new ArrayList<>(list.size());
        for (Pair<String, AdSlot> next : list) {
            List<T> ads = map.get(next);
            // remove(0) changes the adapter's list in place, which is what lets a later occurrence
            // of the same pair get the next ad.
            if (null != ads && !ads.isEmpty()) {
                result.add(ads.remove(0));
            }
        }
        // Clears the shared results map after the lists have been handed out.
        map.clear();
        return result;
    }

    /**
     * Builds one path under the external cache directory and one under the external files
     * directory, and asks FileProvider for a URI under the package's authority. It logs an error
     * when getUriForFile throws, which it does for paths the provider does not cover, or when the
     * URI lacks the expected ending.
     */
    public final void checkFileProviderUris(Context context) {
        // If external storage is unavailable, getExternalCacheDir returns null and the
        // concatenated path starts with the text null, so the check below logs its error.
        File file = new File(context.getExternalCacheDir() + StringCodec.decode(""));
        Uri uriForFile = null;
        Uri uriForFile2 = null;
        try {
            uriForFile2 = FileProvider.getUriForFile(context, context.getPackageName() + StringCodec.decode(""), file);
            Logger.debug(TAG, StringCodec.decode("") + uriForFile2);
        } catch (Exception ignored) {
        }
        if (null == uriForFile2 || !uriForFile2.toString().endsWith(StringCodec.decode(""))) {
            Logger.error(TAG, StringCodec.decode(""));
        }
        File file2 = new File(context.getExternalFilesDir(null) + StringCodec.decode(""));
        try {
            uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + StringCodec.decode(""), file2);
            Logger.debug(TAG, StringCodec.decode("") + uriForFile);
        } catch (Exception ignored) {
        }
        // && binds tighter than ||, so the error is logged when the URI is null or when it ends
        // with neither accepted suffix.
        if (uriForFile == null || !uriForFile.toString().endsWith(StringCodec.decode(""))
                && !uriForFile.toString().endsWith(StringCodec.decode(""))) {
            Logger.error(TAG, StringCodec.decode(""));
        }
    }

    /**
     * Returns null when no id has ever been saved; callers treat null and empty the same way
     * through TextUtils.isEmpty.
     */
    public final String readSavedString(Context context) {
        return Prefs.getString(context, PREF_KEY, null);
    }

    /**
     * A manifest meta-data value overrides the flag, and the current value is the default when the
     * key is absent. With no meta-data bundle at all, the options are left unchanged.
     */
    public final void restoreFlags(Context context, AdOptions config) {
        Bundle meta = AppMetaData.getMetaData(context);
        if (meta != null) {
            config.setFlagEnabled(meta.getBoolean(KEY_FLAG, config.isFlagEnabled()));
        }
    }

    // Initialize the ad manager with the provided callback
    public final void ensureInitialized(final Context context, final AdLoadCallback callback) {
        // State 2 runs the callback at once on the calling thread. State 1 only queues it, so
        // concurrent callers share one fetch. State 0 queues it, moves to 1 and starts the fetch,
        // and a failed fetch returns to 0 so a later call can retry.
        if (initState == 2) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (null != callback) {
                pendingCallbacks.add(callback);
            }
            if (initState == 1) {
            } else {
                initState = 1;
                // The fetched config arrives in onConfig, and every queued callback is resolved
                // there, on success or on failure.
                AdPlatformHub.getInstance().init(context, config.getAppId(), "", new AdPlatformHub.ConfigCallback() {
                    @Override
                    public void onConfig(AdSlotConfig slotConfig) {
                        // Taken and cleared first: a callback may load again and so queue a new one.
                        List<AdLoadCallback> waiting = new ArrayList<>(pendingCallbacks);
                        pendingCallbacks.clear();

                        // A null config counts as a failed fetch.
                        if (slotConfig != null) {

                            // Adapters are started before initState becomes 2, so that waiting
                            // requests find the primary platforms already in adapters when they
                            // resolve slots.
                            preloadAdapters(context);


                            registerAppDialogCallbacks(context, slotConfig);

                            // Set only after preloading and registration, so a request that
                            // reaches ensureInitialized during preloading still queues rather than
                            // running early.
                            initState = 2;

                            for (AdLoadCallback pending : waiting) {
                                pending.onSuccess();
                            }
                        } else {

                            // Back to 0 rather than 1, so a later runAfterInit or network change
                            // starts a new fetch.
                            initState = 0;

                            for (AdLoadCallback pending : waiting) {
                                pending.onFail();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Called once, after the first successful config fetch, since initState never leaves 2. It
     * registers lifecycle callbacks on the Application that react to activity destruction.
     */
    public final void registerAppDialogCallbacks(final Context context, final AdSlotConfig slotConfig) {
        // Returns early when the filter list is present but empty and no class names are
        // configured; nothing needs watching in that case.
        if (slotConfig.getDialogFilters() != null && slotConfig.getDialogFilters().isEmpty() && slotConfig.getDialogClassNames() == null) {
            return;
        }
        // Registration needs the Application object; any other application context skips it.
        if (!(context.getApplicationContext() instanceof Application)) {
            return;
        }
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            public void onActivityDestroyed(Activity activity) {
                // An activity qualifies if a bid rewarded ad was shown in it, or if its class name
                // is in the configured list. It is removed first, so a tracked activity triggers
                // the dialog only once.
                if (dialogActivities.contains(activity) || (slotConfig.getDialogClassNames() != null && slotConfig.getDialogClassNames().contains(activity.getClass().getName()))) {
                    dialogActivities.remove(activity);
                    // Asks GDTAdSdk to show its open-or-install app dialog; the click listener
                    // does nothing.
                    GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new GDTAppDialogClickListener() {
                        public void onButtonClick(int i) {
                        }
                    });
                }
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        });
    }


    /**
     * Runs {@code onReady} once the ad SDK is initialized. When initialization fails,
     * {@code onFail} runs (if not {@code null}) and {@code errorListener} receives the error.
     * Must be called on the main thread.
     *
     * @param context       The activity context or application context.
     * @param requestId     Ad request identification code, or {@code null}.
     * @param errorListener Receives the error, or {@code null}.
     * @param onReady       Executed after ad SDK initialization.
     * @param onFail        Executed when ad SDK initialization fails, or {@code null}.
     */
    public final void runAfterInit(final Context context, final String requestId,
                                   final ErrorCallback errorListener,
                                   final Runnable onReady, final Runnable onFail) {
        // Refusals come first, in this order: init not yet run, which fails the precondition; SDK
        // unavailable, which gives -10008; and off the main thread, which gives -10007.
        Preconditions.checkState(config != null, StringCodec.decode(""));


        // Errors are sent only if context is not an Activity or the Activity is still alive; this
        // guard is repeated for every error below.
        if (!available) {
            if (null != errorListener) {
                if (!(context instanceof Activity) ||
                        ActivityChecker.isAlive((Activity) context)) {
                    errorListener.onError(requestId, -10008, StringCodec.decode(""));
                }
            }
            return;
        }

        // Calls off the main thread are refused rather than moved to it, so callers must switch
        // threads themselves.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (null != errorListener) {
                if (!(context instanceof Activity) ||
                        ActivityChecker.isAlive((Activity) context)) {
                    errorListener.onError(requestId, -10007, StringCodec.decode(""));
                }
            }
            return;
        }


        // When init is already done, onReady runs synchronously inside this call; otherwise it
        // runs from onConfig once the fetch succeeds.
        ensureInitialized(context.getApplicationContext(),
                new AdLoadCallback() {
                    @Override
                    public void onSuccess() {
                        // Called on every successful request, not only the first.
                        SdkState.onInitReady();
                        if (null != onReady) {
                            onReady.run();
                        }
                    }

                    @Override
                    public void onFail() {
                        Logger.error(getTag(), StringCodec.decode(""));
                        if (null != onFail) {
                            onFail.run();
                        }
                        if (null != errorListener) {
                            if (!(context instanceof Activity) ||
                                    ActivityChecker.isAlive((Activity) context)) {
                                errorListener.onError(requestId, -10000, StringCodec.decode(""));
                            }
                        }
                    }
                });
    }

    /**
     * Sets up the global Universal Image Loader: threads at priority 3, one cached size per image
     * in memory, MD5 file names on disk, and newest tasks first. Images are cached in memory and
     * on disk by default, and the library's logging is turned off.
     */
    public final void initImageLoader(final Context context) {

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 × 1024 × 1024 = 52,428,800 bytes of disk cache.
        config.diskCacheSize(50 * 1024 * 1024);
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        config.defaultDisplayImageOptions(defaultOptions);
        L.writeLogs(false);
        ImageLoader.getInstance()
                .init(config.build());
    }

    /**
     * From API 28, WebView data directories cannot be shared between processes, so each process
     * other than the main one gets a suffix equal to its process name. The main process, whose
     * name equals the package name, keeps the default directory.
     */
    public final void setWebViewDataDirSuffix(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            String packageName = AppMetaData.getProcessName(context);
            if (!context.getPackageName().equals(packageName)) {
                try {
                    // This throws if a WebView was already created in this process; the error is
                    // logged and init goes on.
                    WebView.setDataDirectorySuffix(packageName);
                } catch (Throwable e) {
                    Logger.error(TAG, StringCodec.decode("") + e.getMessage());
                }
            }
        }
    }

    public static interface AdMarker {
    }

    /**
     * Base of every caller-facing listener, so runAfterInit can report init and thread errors in
     * one way for all ad types.
     */
    public static interface ErrorCallback {

        /**
         * Called when an error occurs.
         *
         * @param requestId The request identification code, or {@code null}.
         * @param code      The error code.
         * @param message   The error message.
         */
        void onError(String requestId, int code, String message);
    }

    /**
     * Completion signal for ensureInitialized; it may run synchronously when init is already done,
     * or later from the config callback.
     */
    public static interface AdLoadCallback {

        /**
         * Called when initialization succeeds.
         */
        void onSuccess();

        /**
         * Called when initialization fails.
         */
        void onFail();
    }

    /**
     * Errors from resolve or init carry the request id created in loadInterstitial.
     */
    public static interface InterstitialCallback extends ErrorCallback {

        /**
         * Called when the interstitial ad is loaded.
         *
         * @param requestId The request identification code.
         */
        void onAdLoad(String requestId);

        /**
         * Called when the interstitial ad is shown.
         *
         * @param requestId The request identification code.
         */
        void onAdShow(String requestId);

        /**
         * Called when the interstitial ad is clicked.
         *
         * @param requestId The request identification code.
         */
        void onAdClick(String requestId);

        /**
         * Called when the interstitial ad is closed.
         *
         * @param requestId The request identification code.
         */
        void onAdClose(String requestId);
    }

    /**
     * Feed ads are handed out in pick order by loadFeedAds, which destroys them itself only when
     * the activity died before delivery.
     */
    public static interface FeedAd {
        /**
         * Destroys the feed ad.
         */
        void destroy();

        /**
         * Pauses the video.
         */
        void pauseVideo();

        /**
         * Resumes the video.
         */
        void resumeVideo();

        /**
         * Renders the feed ad view into the given entry.
         *
         * @param feedEntry The feed entry to render the ad view into.
         */
        void render(ViewGroup feedEntry);
    }

    /**
     * An onError with a null request id means the whole batch failed; errors with an id concern a
     * single loaded ad.
     */
    public static interface FeedAdListener extends ErrorCallback {

        /**
         * Called when a feed ad is shown.
         *
         * @param requestId The request identification code.
         */

        void onAdShow(String requestId);

        /**
         * Called when a feed ad is clicked.
         *
         * @param requestId The request identification code.
         */
        void onAdClick(String requestId);

        /**
         * Called when a feed ad video starts.
         *
         * @param requestId The request identification code.
         */
        void onVideoStart(String requestId);

        /**
         * Called when a feed ad video is paused.
         *
         * @param requestId The request identification code.
         */
        void onVideoPause(String requestId);

        /**
         * Called when a feed ad video resumes.
         *
         * @param requestId The request identification code.
         */
        void onVideoResume(String requestId);

        /**
         * Called when a feed ad video completes.
         *
         * @param requestId The request identification code.
         */
        void onVideoComplete(String requestId);

        /**
         * Called when the feed ads are loaded.
         *
         * @param ads The loaded feed ads.
         */
        void onAdLoad(List<FeedAd> ads);

    }

    /**
     * Delivered as a list by loadAdBatch in pick order; the holder must destroy them once they are
     * no longer shown.
     */
    public static interface NativeAd {
        /**
         * Gets the request identification code.
         */
        String getId();

        /**
         * Destroys the native ad.
         */
        void destroy();

        /**
         * Renders the native ad view into the given entry.
         *
         * @param feedEntry The entry to render the native ad view into.
         */
        void render(ViewGroup feedEntry);
    }

    /**
     * onAdLoad may receive fewer ads than requested when some platform groups failed.
     */
    public static interface NativeAdListener extends ErrorCallback {
        /**
         * Called when the native ads are loaded.
         *
         * @param ads The loaded native ads.
         */
        void onAdLoad(List<NativeAd> ads);

        /**
         * Called when a native ad is shown.
         *
         * @param requestId The request identification code.
         */
        void onAdShow(String requestId);

        /**
         * Called when a native ad is clicked.
         *
         * @param requestId The request identification code.
         */
        void onAdClick(String requestId);

        /**
         * Called when a native ad is closed.
         *
         * @param requestId The request identification code.
         */
        void onAdClose(String requestId);
    }

    /**
     * The same id and render shape as NativeAd, without destroy.
     */
    public static interface EntryItem {
        String getId();

        void render(ViewGroup container);
    }

    /**
     * BannerAdCallback destroys the banner itself when the activity is gone before it can be
     * delivered.
     */
    public static interface BannerAdView {
        /**
         * Destroys the banner ad.
         */
        void destroy();

        /**
         * Sets the banner refresh interval.
         *
         * @param interval The refresh interval.
         */
        void setRefreshInterval(int interval);
    }

    /**
     * Every method is called on the UI thread through BannerAdCallback, and only while the
     * activity is alive.
     */
    public static interface BannerAdListener extends ErrorCallback {
        /**
         * Called when the banner ad is loaded.
         *
         * @param requestId The request identification code.
         * @param adView    The loaded banner ad view.
         */
        void onAdLoad(String requestId, BannerAdView adView);

        /**
         * Called when the banner ad is shown.
         *
         * @param requestId The request identification code.
         */
        void onAdShow(String requestId);

        /**
         * Called when the banner ad is clicked.
         *
         * @param requestId The request identification code.
         */
        void onAdClick(String requestId);

        /**
         * Called when the banner ad is closed.
         *
         * @param requestId The request identification code.
         */
        void onAdClose(String requestId);
    }

    /**
     * Used by openWebAd and openLanding, which report only failures.
     */
    public static interface OpenErrorListener extends ErrorCallback {

    }

    public static interface AdInteractionListener extends ErrorCallback {

        /**
         * Called when the ad is shown.
         */
        void onShow();

        /**
         * Called when the ad is clicked.
         */
        void onClick();

        /**
         * Called when the ad is closed.
         */
        void onClose();
    }

    /**
     * In a bidding request only the winning slot's events reach this listener; onReward carries no
     * custom data.
     */
    public static interface RewardAdListener extends ErrorCallback {

        /**
         * Called when the reward ad is loaded.
         *
         * @param requestId The request identification code.
         */
        void onAdLoad(String requestId);

        /**
         * Called when the reward ad is shown.
         *
         * @param requestId The request identification code.
         */
        void onAdShow(String requestId);

        /**
         * Called when the reward ad is clicked.
         *
         * @param requestId The request identification code.
         */
        void onAdClick(String requestId);

        /**
         * Called when the reward ad is closed.
         *
         * @param requestId The request identification code.
         */
        void onAdClose(String requestId);


        /**
         * Called when the reward video is cached.
         *
         * @param requestId The request identification code.
         */
        void onVideoCached(String requestId);

        /**
         * Called when the reward video completes.
         *
         * @param requestId The request identification code.
         */
        void onVideoComplete(String requestId);

        /**
         * Called when the reward is granted.
         *
         * @param requestId The request identification code.
         */
        void onReward(String requestId);

    }

    /**
     * Per-slot callback inside requestAd. onAdLoad hands over the BiddableAd itself, so that
     * pickBestAd can compare prices and decide which ad to show.
     */
    public static interface RewardCallback {

        /*
         * The reward ad is loaded and ready to be shown.
         */
        void onAdLoad(String requestId, BiddableAd biddableAd);

        /*
         * The ad is shown.
         */
        void onAdShow(String requestId);

        /*
         * An error occurred.
         */
        void onError(String requestId, int code, String message);

        /*
         * The ad is clicked.
         */
        void onAdClick(String requestId);

        /*
         * The ad is closed.
         */
        void onAdClose(String requestId);

        /*
         * The ad video is cached.
         */
        void onVideoCached(String requestId);

        /*
         * The ad video completes.
         */
        void onVideoComplete(String requestId);

        /*
         * The reward is granted.
         */
        void onReward(String requestId, String customData);
    }

    /**
     * Bridges one banner request (loadBannerAd) to the caller; unlike the rewarded callback it touches no
     * timeout or loading flag.
     */
    public static class BannerAdCallback implements AdAdapter.BannerListener {
        public final AdManager adManager;
        /**
         * adId holds the request id, slotId the caller's unit id and config the resolved AdSlot,
         * matching the argument order in loadBannerAd.
         */
        public final String adId;
        public final String slotId;
        public final AdSlot config;
        public final Activity activity;
        public final AdManager.BannerAdListener listener;

        public BannerAdCallback(AdManager adManager, String adId, String slotId, AdSlot config, Activity activity, AdManager.BannerAdListener listener) {
            this.adManager = adManager;
            this.adId = adId;
            this.slotId = slotId;
            this.config = config;
            this.activity = activity;
            this.listener = listener;
        }

        /**
         * Reports the load before checking the activity. A live activity with a listener gets the
         * banner on the UI thread.
         */
        @Override
        public void onAdLoad(AdManager.BannerAdView ad) {
            Logger.debug(AdManager.getTag(), StringCodec.decode("\\=009,]:~/0]:R/=:"));
            AdReporter.getInstance().report(this.adId, AdUnitIds.INTERSTITIAL, this.slotId, this.config.getPlatform(), this.config.getSlotId(), 6, 0, null);
            if (ActivityChecker.isAlive(this.activity)) {
                if (this.listener != null) {
                    this.activity.runOnUiThread(new LoadedRunnable(this, ad));
                    return;
                }
                return;
            }
            // The activity is gone, so nobody can show the ad
            ad.destroy();
        }

        /**
         * The click is reported even when the caller can no longer be notified.
         */
        @Override
        public void onAdClick() {
            Logger.debug(AdManager.getTag(), StringCodec.decode("\\=009,]:~/0]:[25;3"));
            AdReporter.getInstance().report(this.adId, AdUnitIds.INTERSTITIAL, this.slotId, this.config.getPlatform(), this.config.getSlotId(), 2, 0, null);
            if (this.listener == null || !ActivityChecker.isAlive(this.activity)) {
                return;
            }
            this.activity.runOnUiThread(new AdClickRunnable(this));
        }

        /**
         * Close is passed on but not reported to AdReporter.
         */
        @Override
        public void onAdClose() {
            Logger.debug(AdManager.getTag(), StringCodec.decode("\\=009,]:~/0]:[2/+9"));
            if (this.listener == null || !ActivityChecker.isAlive(this.activity)) {
                return;
            }
            this.activity.runOnUiThread(new AdCloseRunnable(this));
        }

        @Override
        public void onAdShow() {
            Logger.debug(AdManager.getTag(), StringCodec.decode("\\=009,]:~/0]:K6/'"));
            AdReporter.getInstance().report(this.adId, AdUnitIds.INTERSTITIAL, this.slotId, this.config.getPlatform(), this.config.getSlotId(), 1, 0, null);
            if (this.listener == null || !ActivityChecker.isAlive(this.activity)) {
                return;
            }
            this.activity.runOnUiThread(new AdShowRunnable(this));
        }

        /**
         * The raw message goes to the platform hub and to AdReporter, while the caller receives
         * the sanitized one.
         */
        @Override
        public void onError(int code, String message) {
            String messageCN = this.adManager.sanitizeMessage(message);
            Logger.debug(AdManager.getTag(), StringCodec.decode("\\=009,]:~/0Y,,/,d~;/:9a") + code + StringCodec.decode("r~19++=79a") + messageCN);
            this.adManager.reportAdError(AdUnitIds.INTERSTITIAL, this.slotId, this.config, this.adId, code, message);
            AdReporter.getInstance().report(this.adId, AdUnitIds.INTERSTITIAL, this.slotId, this.config.getPlatform(), this.config.getSlotId(), 4, code, message);
            if (this.listener == null || !ActivityChecker.isAlive(this.activity)) {
                return;
            }
            this.activity.runOnUiThread(new ErrorRunnable(this, code, messageCN));
        }

        /**
         * Forwards the banner click event on the UI thread.
         */
        public static class AdClickRunnable implements Runnable {
            /**
             * listener here is the enclosing BannerAdCallback; its own listener field is the
             * caller's BannerAdListener.
             */
            public final BannerAdCallback listener;

            public AdClickRunnable(BannerAdCallback listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                this.listener.listener.onAdClick(this.listener.adId);
            }
        }

        /**
         * Forwards the banner close event on the UI thread.
         */
        public static class AdCloseRunnable implements Runnable {
            public final BannerAdCallback listener;

            public AdCloseRunnable(BannerAdCallback listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                this.listener.listener.onAdClose(this.listener.adId);
            }
        }

        /**
         * Forwards the banner show event on the UI thread.
         */
        public static class AdShowRunnable implements Runnable {
            public final BannerAdCallback listener;

            public AdShowRunnable(BannerAdCallback listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                this.listener.listener.onAdShow(this.listener.adId);
            }
        }

        /**
         * Forwards a banner error to the caller with the translated message.
         */
        public static class ErrorRunnable implements Runnable {
            public final BannerAdCallback listener;
            public final int code;
            public final String message;

            public ErrorRunnable(BannerAdCallback listener, int code, String message) {
                this.listener = listener;
                this.code = code;
                this.message = message;
            }

            @Override
            public void run() {
                this.listener.listener.onError(this.listener.adId, this.code, this.message);
            }
        }

        /**
         * Posts a loaded banner to the caller's listener on the UI thread.
         */
        public static class LoadedRunnable implements Runnable {
            public final BannerAdCallback listener;
            public final AdManager.BannerAdView ad;

            public LoadedRunnable(BannerAdCallback listener, AdManager.BannerAdView ad) {
                this.listener = listener;
                this.ad = ad;
            }

            @Override
            public void run() {
                this.listener.listener.onAdLoad(this.listener.adId, this.ad);
            }
        }
    }

    /**
     * Bridges one bidding rewarded request and holds back the close event while server reward
     * verification is pending. rewarded marks that onReward arrived, handled that verification
     * ended, closed that the adapter reported a close, and finished that the close was delivered
     * through AdCloseRunnable.
     */
    public static class BidRewardedAdListener implements AdAdapter.RewardedListener {
        public final AdManager adManager;
        public final AdSlot config;
        public final String adId;
        public final Runnable timeoutTask;
        public final String slotId;
        public final AdManager.RewardCallback listener;
        public final Activity activity;
        public final String extra;
        public boolean rewarded;
        public boolean handled;
        public boolean closed;
        public boolean finished;

        public BidRewardedAdListener(AdManager adManager, AdSlot config, String adId, Runnable timeoutTask, String slotId, AdManager.RewardCallback listener, Activity activity, String extra) {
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

        /**
         * Static accessors used by the nested runnables and RewardRequestCallback; each setter
         * returns the value it stored.
         */
        public static boolean isClosed(BidRewardedAdListener callback) {
            return callback.closed;
        }

        public static boolean setHandled(BidRewardedAdListener callback, boolean handled) {
            callback.handled = handled;
            return handled;
        }

        public static boolean isFinished(BidRewardedAdListener callback) {
            return callback.finished;
        }

        public static boolean setFinished(BidRewardedAdListener callback, boolean finished) {
            callback.finished = finished;
            return finished;
        }

        /**
         * Every callback in this class first clears requesting and removes the timeout task, so
         * the first event of any kind ends the request's timeout. The load report adds the eCPM
         * under the key p.
         */
        @Override
        public void onAdLoad(AdAdapter.BiddableAd ad) {
            Logger.debug(AdManager.getTag(), StringCodec.decode("L9'=,:H5:9/]:~/0]:R/=:~") + this.config.getPlatform() + ":" + ad.getECPM() + " id=" + this.adId);
            this.adManager.requesting = false;
            this.adManager.handler.removeCallbacks(this.timeoutTask);
            AdReporter.getInstance().report(this.adId, AdUnitIds.REWARD, this.slotId, this.config.getPlatform(), this.config.getSlotId(), 6, 0, null, "p", ad.getECPM());
            if (this.listener == null || !ActivityChecker.isAlive(this.activity)) {
                return;
            }
            this.activity.runOnUiThread(new LoadedRunnable(this, ad));
        }

        @Override
        public void onAdClick() {
            Logger.debug(AdManager.getTag(), StringCodec.decode("L9'=,:H5:9/]:~/0]:[25;3~") + this.config.getPlatform() + ": id=" + this.adId);
            this.adManager.requesting = false;
            this.adManager.handler.removeCallbacks(this.timeoutTask);
            AdReporter.getInstance().report(this.adId, AdUnitIds.REWARD, this.slotId, this.config.getPlatform(), this.config.getSlotId(), 2, 0, null);
            if (this.listener == null || !ActivityChecker.isAlive(this.activity)) {
                return;
            }
            this.activity.runOnUiThread(new AdClickRunnable(this));
        }

        /**
         * closed is set before the check, so that RewardRequestCallback can later tell that the
         * close was held back.
         */
        @Override
        public void onAdClose() {
            this.closed = true;
            Logger.debug(AdManager.getTag(), StringCodec.decode("L9'=,:H5:9/]:~/0]:[2/+9~") + this.config.getPlatform() + ": id=" + this.adId);
            this.adManager.requesting = false;
            this.adManager.handler.removeCallbacks(this.timeoutTask);
            AdReporter.getInstance().report(this.adId, AdUnitIds.REWARD, this.slotId, this.config.getPlatform(), this.config.getSlotId(), 7, 0, null);
            // While reward verification is still pending, the close is delivered by the verification callback
            if (this.rewarded && AdPlatformHub.getInstance().getConfig().isRewardVerifyEnabled() && !this.handled || this.listener == null || !ActivityChecker.isAlive(this.activity)) {
                return;
            }
            this.activity.runOnUiThread(new AdCloseRunnable(this));
        }

        /**
         * The activity is tracked for the destroy-time app dialog when no tracked list is
         * configured or its class name is on the list, and only while it is alive.
         */
        @Override
        public void onAdShow() {
            Logger.debug(AdManager.getTag(), StringCodec.decode("L9'=,:H5:9/]:~/0]:K6/'~") + this.config.getPlatform() + ": id=" + this.adId);
            this.adManager.requesting = false;
            this.adManager.handler.removeCallbacks(this.timeoutTask);
            AdReporter.getInstance().report(this.adId, AdUnitIds.REWARD, this.slotId, this.config.getPlatform(), this.config.getSlotId(), 1, 0, null);
            AdSlotConfig config = AdPlatformHub.getInstance().getConfig();
            if ((config.getTrackedActivities() == null || config.getTrackedActivities().contains(this.activity.getClass().getName())) && ActivityChecker.isAlive(this.activity)) {
                this.adManager.dialogActivities.add(this.activity);
            }
            if (this.listener == null || !ActivityChecker.isAlive(this.activity)) {
                return;
            }
            this.activity.runOnUiThread(new AdShowRunnable(this));
        }

        /**
         * Resetting lastRequestTime to 0 lifts the five-second throttle in requestAd, so a failed
         * bid request can be retried at once.
         */
        @Override
        public void onError(int code, String message) {
            String messageCN = this.adManager.sanitizeMessage(message);
            Logger.debug(AdManager.getTag(), StringCodec.decode("L9'=,:H5:9/]:~/0Y,,/,d~;/:9a") + code + StringCodec.decode("r~19++=79a") + messageCN + " " + this.config.getPlatform() + ": id=" + this.adId);
            this.adManager.handler.removeCallbacks(this.timeoutTask);
            AdReporter.getInstance().report(this.adId, AdUnitIds.REWARD, this.slotId, this.config.getPlatform(), this.config.getSlotId(), 4, code, message);
            this.adManager.lastRequestTime = 0L;
            this.adManager.requesting = false;
            if (this.listener == null || !ActivityChecker.isAlive(this.activity)) {
                return;
            }
            this.activity.runOnUiThread(new ErrorRunnable(this, code, messageCN));
        }

        /**
         * rewarded is set first, so an onAdClose that follows during verification is held back.
         * Without verification the reward is dispatched at once; with it, the reward is dispatched
         * only after a successful server reply.
         */
        @Override
        public void onReward(String rewardData) {
            this.rewarded = true;
            Logger.debug(AdManager.getTag(), StringCodec.decode("L9'=,:H5:9/]:~/0L9'=,:~") + this.config.getPlatform() + ": id=" + this.adId);
            this.adManager.requesting = false;
            this.adManager.handler.removeCallbacks(this.timeoutTask);
            AdReporter.getInstance().report(this.adId, AdUnitIds.REWARD, this.slotId, this.config.getPlatform(), this.config.getSlotId(), 3, 0, null, StringCodec.decode("*,=0+U:"), rewardData);
            Runnable dispatch = new RewardRunnable(this, rewardData);
            if (AdPlatformHub.getInstance().getConfig().isRewardVerifyEnabled()) {
                // Verify the reward with the server before passing it on
                RewardVerifyRequest req = new RewardVerifyRequest();
                req.setAppId(this.adManager.getConfig().getAppId());
                req.setAdId(this.adId);
                req.setAdType(AdUnitIds.REWARD);
                req.setSlotId(this.slotId);
                req.setPlatform(this.config.getPlatform());
                req.setUnitId(this.config.getSlotId());
                req.setEventType(3);
                req.setExtra(this.extra);
                // The request is sent as JSON, Base64-encoded, encrypted, then Base64-encoded
                // again. getBytes uses the platform default charset, which is UTF-8 on Android.
                String body = new JsonSerializer().toJson(req);
                byte[] encrypted = RequestEncryptor.encrypt(Base64.encodeToString(body.getBytes(), Base64.NO_WRAP));
                String payload = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                // The callback is built with the activity's main looper and carries the dispatch
                // task, so a successful reply can deliver the reward and any held-back close.
                HttpClient.getInstance().post(null, HostManager.getInstance().getBaseUrl() + StringCodec.decode("o/.90o,.") + RequestEncryptor.getPathSuffix(), null, null, payload.getBytes(), StringCodec.decode("*9&*o.2=50"), new RewardRequestCallback(this, this.activity.getMainLooper(), dispatch));
            } else {
                dispatch.run();
            }
        }

        /**
         * Cached videos are passed on but not reported to AdReporter.
         */
        @Override
        public void onVideoCached() {
            Logger.debug(AdManager.getTag(), StringCodec.decode("L9'=,:H5:9/]:~/0H5:9/[=;69:~") + this.config.getPlatform() + ": id=" + this.adId);
            this.adManager.requesting = false;
            this.adManager.handler.removeCallbacks(this.timeoutTask);
            if (this.listener == null || !ActivityChecker.isAlive(this.activity)) {
                return;
            }
            this.activity.runOnUiThread(new VideoCachedRunnable(this));
        }

        @Override
        public void onVideoComplete() {
            Logger.debug(AdManager.getTag(), StringCodec.decode("L9'=,:H5:9/]:~/0H5:9/[/1.29*9~") + this.config.getPlatform() + ": id=" + this.adId);
            this.adManager.requesting = false;
            this.adManager.handler.removeCallbacks(this.timeoutTask);
            AdReporter.getInstance().report(this.adId, AdUnitIds.REWARD, this.slotId, this.config.getPlatform(), this.config.getSlotId(), 5, 0, null);
            if (this.listener == null || !ActivityChecker.isAlive(this.activity)) {
                return;
            }
            this.activity.runOnUiThread(new VideoCompleteRunnable(this));
        }

        public static class AdClickRunnable implements Runnable {
            public final BidRewardedAdListener callback;

            public AdClickRunnable(BidRewardedAdListener callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                this.callback.listener.onAdClick(this.callback.adId);
            }
        }

        /**
         * Sets finished after delivery, so a verification reply arriving later does not deliver
         * the close a second time.
         */
        public static class AdCloseRunnable implements Runnable {
            public final BidRewardedAdListener callback;

            public AdCloseRunnable(BidRewardedAdListener callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                this.callback.listener.onAdClose(this.callback.adId);
                BidRewardedAdListener.setFinished(this.callback, true);
            }
        }

        public static class AdShowRunnable implements Runnable {
            public final BidRewardedAdListener callback;

            public AdShowRunnable(BidRewardedAdListener callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                this.callback.listener.onAdShow(this.callback.adId);
            }
        }

        public static class ErrorRunnable implements Runnable {
            public final BidRewardedAdListener callback;
            public final int code;
            public final String message;

            public ErrorRunnable(BidRewardedAdListener callback, int code, String message) {
                this.callback = callback;
                this.code = code;
                this.message = message;
            }

            @Override
            public void run() {
                this.callback.listener.onError(this.callback.adId, this.code, this.message);
            }
        }

        public static class LoadedRunnable implements Runnable {
            public final BidRewardedAdListener callback;
            public final AdAdapter.BiddableAd ad;

            public LoadedRunnable(BidRewardedAdListener callback, AdAdapter.BiddableAd ad) {
                this.callback = callback;
                this.ad = ad;
            }

            @Override
            public void run() {
                this.callback.listener.onAdLoad(this.callback.adId, this.ad);
            }
        }

        /**
         * Settles a reward verification. A non-2xx status, a null body (-100) or a non-zero body
         * code each report the problem and withhold the reward; only code 0 dispatches it. In
         * every case handled becomes true, and a close held back in the meantime is then
         * delivered.
         */
        public static class RewardRequestCallback extends HttpCallback<RewardVerifyResponse> {
            public final BidRewardedAdListener callback;
            public final Runnable dispatch;

            public RewardRequestCallback(BidRewardedAdListener callback, Looper looper, Runnable dispatch) {
                super(looper);
                this.callback = callback;
                this.dispatch = dispatch;
            }

            @Override
            public void onResponse(HttpCall call, HttpResponse<RewardVerifyResponse> response) {
                if (!response.isSuccessful()) {
                    Logger.error(AdManager.getTag(), StringCodec.decode(",9./,*d~;/:9a") + response.code());
                    AdReporter.getInstance().report(this.callback.adId, AdUnitIds.REWARD, this.callback.slotId, this.callback.config.getPlatform(), this.callback.config.getSlotId(), 9, response.code(), null);
                } else if (response.body() == null) {
                    Logger.error(AdManager.getTag(), StringCodec.decode(",9./,*d~</:%a0)22"));
                    AdReporter.getInstance().report(this.callback.adId, AdUnitIds.REWARD, this.callback.slotId, this.callback.config.getPlatform(), this.callback.config.getSlotId(), 9, -100, null);
                } else if (response.body().getCode() != 0) {
                    Logger.error(AdManager.getTag(), StringCodec.decode(",9./,*d~9,,[/:9a") + response.body().getCode() + StringCodec.decode("~9,,Q+7a") + response.body().getMessage());
                    AdReporter.getInstance().report(this.callback.adId, AdUnitIds.REWARD, this.callback.slotId, this.callback.config.getPlatform(), this.callback.config.getSlotId(), 9, response.body().getCode(), response.body().getMessage());
                } else {
                    this.dispatch.run();
                }
                // From here on onAdClose stops holding closes back, because verification has
                // ended.
                BidRewardedAdListener.setHandled(this.callback, true);
                // Deliver the close that was held back while verification was pending
                if (BidRewardedAdListener.isClosed(this.callback) && !BidRewardedAdListener.isFinished(this.callback) && this.callback.listener != null && ActivityChecker.isAlive(this.callback.activity)) {
                    // Called directly instead of through AdCloseRunnable, so finished stays false
                    // here.
                    this.callback.listener.onAdClose(this.callback.adId);
                }
            }

            /**
             * A transport failure reports -101 with the exception message and withholds the
             * reward; the error is logged only when the call was not cancelled.
             */
            @Override
            public void onFailure(HttpCall call, Throwable t2) {
                if (!call.isCanceled()) {
                    Logger.error(AdManager.getTag(), StringCodec.decode(",9./,*d~") + t2.getMessage());
                }
                AdReporter.getInstance().report(this.callback.adId, AdUnitIds.REWARD, this.callback.slotId, this.callback.config.getPlatform(), this.callback.config.getSlotId(), 9, -101, t2.getMessage());
                BidRewardedAdListener.setHandled(this.callback, true);
                if (BidRewardedAdListener.isClosed(this.callback) && !BidRewardedAdListener.isFinished(this.callback) && this.callback.listener != null && ActivityChecker.isAlive(this.callback.activity)) {
                    this.callback.listener.onAdClose(this.callback.adId);
                }
            }
        }

        /**
         * Checks the listener and the activity, then posts the reward to the UI thread. This lets
         * the same task run from onReward directly or from the verification reply.
         */
        public static class RewardRunnable implements Runnable {
            public final BidRewardedAdListener callback;
            public final String rewardData;

            public RewardRunnable(BidRewardedAdListener callback, String rewardData) {
                this.callback = callback;
                this.rewardData = rewardData;
            }

            @Override
            public void run() {
                if (this.callback.listener == null || !ActivityChecker.isAlive(this.callback.activity)) {
                    return;
                }
                this.callback.activity.runOnUiThread(new RewardDispatchRunnable(this));
            }

            public static class RewardDispatchRunnable implements Runnable {
                public final RewardRunnable reward;

                public RewardDispatchRunnable(RewardRunnable reward) {
                    this.reward = reward;
                }

                @Override
                public void run() {
                    BidRewardedAdListener callback = this.reward.callback;
                    // rewardData is the adapter's reward payload, passed unchanged as customData
                    // to the per-slot RewardCallback.
                    callback.listener.onReward(callback.adId, this.reward.rewardData);
                }
            }
        }

        public static class VideoCachedRunnable implements Runnable {
            public final BidRewardedAdListener callback;

            public VideoCachedRunnable(BidRewardedAdListener callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                this.callback.listener.onVideoCached(this.callback.adId);
            }
        }

        public static class VideoCompleteRunnable implements Runnable {
            public final BidRewardedAdListener callback;

            public VideoCompleteRunnable(BidRewardedAdListener callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                this.callback.listener.onVideoComplete(this.callback.adId);
            }
        }
    }
}
