/*
 * Bridges one ad SDK to the app's AdAdapter contract, turning each load request into SDK objects
 * and forwarding SDK events to the caller's callbacks. init must run first, because it creates the
 * shared Handler that the splash preload, delayed reward showing and the unsupported-format error
 * paths post to. Splash and reward-video requests take an id from requestCount and park their SDK
 * object in ads until the ad ends or fails. Splash showing is gated by a three-flag handshake
 * between a zero-size placeholder view and the handle given to the caller. Self-rendered feed ads
 * flow through a chain of nested listener classes that share one callback and activity.
 */
package app.ads.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mob.adsdk.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import app.ads.AdManager;
import core.config.AdSlotConfig.AdSlot;
import core.config.AdSlotConfig.AdUnit;
import app.telsanor.AdAdapter;
import core.util.ActivityChecker;
import core.util.DisplayUtil;
import core.util.RequestIdGenerator;
import core.util.StringCodec;
import d2.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 广点通广告平台
 */
public class GdtAdapter implements AdAdapter {

    /**
     * Created only in init; every later method that posts work dereferences it, so calling a load
     * method before init throws a NullPointerException.
     */
    public Handler handler;
    /**
     * Post-incremented per splash or reward request, so ids run 0, 1, 2, and so on; no other
     * format draws from it.
     */
    public int requestCount;
    /**
     * Keeps each splash and reward-video SDK object reachable under its request id until dismiss,
     * close or error removes it; banners, native, interstitial and feed ads are never stored here.
     */
    public final Map<Integer, Object> ads = new HashMap<>();

    /**
     * 初始化服务
     */
    @Override
    public void init(Context ctx, AdUnit conf, AdapterRequest opt, AdapterLoadCallback callback) {
        // A no-argument Handler binds to the calling thread's Looper, so init must be called on a
        // thread that has one, normally the main thread.
        handler = new Handler();
        // The multi-process flag is set before the SDK is initialised, so the SDK already has the
        // setting when it starts.
        MultiProcessFlag.setMultiProcess(opt.isEnabled());
        GDTAdSdk.init(ctx.getApplicationContext(), conf.getAppId());
        // Success is reported synchronously, right after the SDK init call returns, with no wait
        // for any asynchronous result.
        callback.onSuccess();
    }

    /**
     * 开屏广告
     *
     * @param activity  原始的Activity
     * @param slot      平台的广告资源信息
     * @param container 广告的容器
     * @param callback  广告事件回调
     */
    @Override
    public void loadSplash(Activity activity, AdSlot slot, boolean cache, ViewGroup container, View skipView, int fetchDelay, SplashCallback callback) {
        // Shared splash state: index 0 is set once the caller asks to show, index 1 once the
        // placeholder becomes visible, and index 2 once showAd has run, so the ad is shown at most
        // once.
        final boolean[] flags = {false, false, false};
        // One-element arrays let the anonymous view and the listener read values that are assigned
        // only after they are created.
        final View[] views = {null};

        // For example, with requestCount at 3 this request gets id 3 and the counter moves to 4.
        final int requestId = requestCount++;
        final SplashAD[] splashAds = {null};

        String slotId = slot.getSlotId();
        // The listener takes the same arrays that are filled below, so it sees the ad and the
        // placeholder through them once they are assigned.
        final SplashListener listener = new SplashListener(this, callback, requestId, views, container, slot, splashAds, flags);
        splashAds[0] = new SplashAD(activity, slotId, listener, fetchDelay);
        // The map entry is removed by the listener on dismiss or on no-ad.
        ads.put(requestId, splashAds[0]);

        // 占位视图可见且广告已加载后才展示开屏
        views[0] = new View(activity) {
            // This overrides onVisibilityChanged, which runs when this view or one of its
            // ancestors changes visibility, not only when this view itself does.
            @Override
            public void onVisibilityChanged(@NonNull View changedView, int visibility) {
                super.onVisibilityChanged(changedView, visibility);
                switch (visibility) {
                    case View.VISIBLE:
                        flags[1] = true;
                        // Whichever comes second, the visible placeholder here or the caller's
                        // show() in SplashAdCallback, is the one that actually shows the ad; the
                        // other returns early.
                        if (!flags[0]) return;
                        // Stops a second show when visibility toggles again after the ad was
                        // already displayed.
                        if (flags[2]) return;
                        flags[2] = true;
                        ViewParent parent = views[0].getParent();
                        // The placeholder is taken out before showAd so that the container holds
                        // only the ad; the parent check skips removal if it was already detached.
                        if (parent == container) container.removeView(views[0]);
                        splashAds[0].showAd(container);
                        break;
                }
            }
        };
        // The placeholder must be in the container before fetching, so that its visibility
        // callbacks can fire.
        container.addView(views[0]);
        // This only fetches; nothing appears until showAd is called from one of the two gates.
        splashAds[0].fetchAdOnly();

        // Fifteen seconds later (15 * 1000 = 15000 ms) a second splash object, built on the
        // application context and with no listener, preloads material for the same slot.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new SplashAD(activity.getApplicationContext(), slot.getSlotId(), null).preLoad();
            }
        }, 15 * 1000);
    }

    /**
     * 激励广告
     *
     * @param activity 原始的Activity
     * @param slot     平台的广告资源信息
     * @param callback 广告事件回调
     */
    @Override
    public void loadRewardVideo(Activity activity, AdSlot slot, boolean cache, boolean[] flags, String placement, String userId, final RewardedListener callback) {
        // 设置广告事件监听
        final int requestId = requestCount++;
        // Array holder so that the listener's BiddableAd can reach the ad object that is assigned
        // from this constructor call.
        final RewardVideoAD[] rewardAds = {null};
        rewardAds[0] = new RewardVideoAD(activity, slot.getSlotId(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // flags belongs to the caller; if index 0 is set by the time loading finishes, the
                // result is thrown away and the map entry dropped without any callback.
                if (flags[0]) {
                    ads.remove(requestId);
                    return;
                }
                // The caller receives a bidding wrapper whose price methods and win or loss
                // reports go straight to the SDK object.
                callback.onAdLoad(new BiddableAd() {
                    @Override
                    public int getECPM() {
                        return rewardAds[0].getECPM();
                    }

                    @Override
                    public void sendLossNotification(int i, int i1, String s) {
                        rewardAds[0].sendLossNotification(i, i1, s);
                    }

                    @Override
                    public void sendWinNotification(int i) {
                        rewardAds[0].sendWinNotification(i);
                    }

                    @Override
                    public int getDefaultEcpm() {
                        // The slot's priority serves as the fallback price next to the
                        // SDK-reported eCPM.
                        return slot.getPriority();
                    }

                    @Override
                    public void show(Activity activity) {
                        // showAD runs 500 ms after show() on the shared handler; the activity
                        // argument is not used here.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rewardAds[0].showAD();
                            }
                        }, 500);
                    }
                });
            }

            @Override
            public void onVideoCached() {
                // A cached-video event is also suppressed once the caller has set flags[0].
                if (flags[0]) return;
                callback.onVideoCached();
            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADExpose() {
                // The caller's show event is tied to the exposure callback; onADShow does nothing.
                callback.onAdShow();
            }

            @Override
            public void onReward(Map<String, Object> map) {
                callback.onReward((String) map.get(""));
            }

            @Override
            public void onADClick() {
                callback.onAdClick();
            }

            @Override
            public void onVideoComplete() {
                callback.onVideoComplete();
            }

            @Override
            public void onADClose() {
                // The caller is notified first and only then is the map entry removed.
                callback.onAdClose();
                ads.remove(requestId);
            }

            @Override
            public void onError(AdError error) {
                // Errors are forwarded with the SDK's own code and message before the entry is
                // dropped.
                callback.onError(error.getErrorCode(), error.getErrorMsg());
                ads.remove(requestId);
            }
        });
        // Stored before loadAD so that the object is already in the map when any callback tries to
        // remove it.
        ads.put(requestId, rewardAds[0]);
        // The placement string goes out as custom data and the user id as the user id in the
        // server-side reward verification options; both must be set before loadAD.
        rewardAds[0].setServerSideVerificationOptions(
                new ServerSideVerificationOptions.Builder()
                        .setCustomData(placement)
                        .setUserId(userId)
                        .build()
        );
        rewardAds[0].loadAD();
    }

    /**
     * 横幅广告
     *
     * @param activity  原始的Activity
     * @param slot      平台的广告资源信息
     * @param container 广告的容器
     * @param callback  广告事件回调
     */
    @Override
    public void loadBanner(Activity activity, AdSlot slot, ViewGroup container, float screenW, float screenH, final AdAdapter.BannerListener callback) {
        // Holder shared with BannerListener and BannerRefreshCallback, which later reach the same
        // view through index 0.
        UnifiedBannerView[] views = {null};
        views[0] = new UnifiedBannerView(activity, slot.getSlotId(), new BannerListener(this, callback, views, activity, container));
        // Any earlier content is cleared so that the container holds only this banner.
        container.removeAllViews();
        container.addView(views[0]);
        // Loading starts after the view is attached; load results arrive through BannerListener.
        views[0].loadAD();
    }

    /**
     * 信息流广告
     *
     * @param activity 原始的Activity
     * @param slot     平台的广告资源信息
     * @param width    广告的宽度，单位dp
     * @param count    申请的数量
     * @param callback 广告事件回调
     */
    @Override
    public void loadNative(Activity activity, AdSlot slot, float width, int count, final AdapterBatchCallback callback) {
        // The dp width is truncated to an int, so 360.7 becomes 360.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize((int) width, -2), slot.getSlotId(), new NativeExpressAD.NativeExpressADListener() {
            // Maps every loaded view to the id handed to the caller, so that later per-view events
            // report that same id.
            Map<NativeExpressADView, String> viewIds = new HashMap<>();

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // A null or empty list is reported as error -20000 with no ad id.
                if (list == null || list.isEmpty()) {
                    callback.onError(null, -20000, StringCodec.decode(""));
                } else {
                    List<AdManager.NativeAd> l = new ArrayList<>(list.size());
                    for (final NativeExpressADView view : list) {
                        // A fresh id per view; a batch of three views yields three distinct ids.
                        String id = RequestIdGenerator.generate();
                        viewIds.put(view, id);
                        l.add(new AdManager.NativeAd() {
                            @Override
                            public String getId() {
                                return id;
                            }

                            @Override
                            public void render(ViewGroup container) {
                                // A View can have only one parent, so it is detached from any
                                // earlier container before being added to the new one, since
                                // otherwise addView would throw.
                                ViewParent p = view.getParent();
                                if (p != null) ((ViewGroup) p).removeView(view);
                                container.removeAllViews();
                                container.addView(view);
                                // Rendering is started only after the view is attached; the result
                                // arrives through onRenderSuccess or onRenderFail.
                                view.render();
                            }

                            @Override
                            public void destroy() {
                                view.destroy();
                            }
                        });
                    }

                    callback.onAdLoad(l);
                }
            }

            @Override
            public void onNoAD(AdError consts) {
                callback.onError(null, consts.getErrorCode(), consts.getErrorMsg());
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                // The lookup returns null for a view that did not come from onADLoaded, and that
                // null is passed to the callback as the id.
                String adId = viewIds.get(view);
                callback.onAdClick(adId);
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                String adId = viewIds.get(view);
                // A render failure is reported under the view's id with code -20001.
                callback.onError(adId, -20001, StringCodec.decode(""));
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                String adId = viewIds.get(view);
                callback.onAdShow(adId);
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                // Closing detaches the view from whatever holds it before the caller is told.
                ViewParent p = view.getParent();
                if (p != null) ((ViewGroup) p).removeView(view);
                String adId = viewIds.get(view);
                callback.onAdClose(adId);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }
        });
        // Videos in these ads start on their own only on Wi-Fi and always start muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI).setAutoPlayMuted(true).build());
        // count is passed straight to the SDK as the number of ads requested.
        nativeExpressAD.loadAD(count);
    }

    /**
     * 插屏广告
     *
     * @param activity 原始的Activity
     * @param slot     平台的广告资源信息
     * @param callback 广告事件回调
     */
    @Override
    public void loadInterstitial(Activity activity, AdSlot slot, final float width, final InterstitialListener callback) {
        // Holder so that the listener can destroy or show the ad object that is assigned from this
        // constructor call.
        UnifiedInterstitialAD[] interstitialAds = {null};
        interstitialAds[0] = new UnifiedInterstitialAD(activity, slot.getSlotId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // This only informs the caller; showing is triggered on its own by
                // onRenderSuccess, not by the caller.
                callback.onAdLoad();
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError consts) {
                callback.onError(consts.getErrorCode(), consts.getErrorMsg());
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                callback.onAdShow();
            }

            @Override
            public void onADClicked() {
                callback.onAdClick();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                // The SDK object is destroyed before the caller's close callback runs.
                interstitialAds[0].destroy();
                callback.onAdClose();
            }

            @Override
            public void onRenderSuccess() {
                // After rendering the ad shows itself while the activity is alive; otherwise it is
                // destroyed and the caller gets no further event.
                if (ActivityChecker.isAlive(activity)) interstitialAds[0].show();
                else interstitialAds[0].destroy();
            }

            @Override
            public void onRenderFail() {
                // A render failure uses the same -20001 code as the native path.
                callback.onError(-20001, StringCodec.decode(""));
            }
        });
        interstitialAds[0].setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI).setAutoPlayMuted(true).build());
        interstitialAds[0].loadAD();
    }

    /**
     * 全屏视频
     *
     * @param activity 原始的Activity
     * @param slot     平台的广告资源信息
     * @param callback 广告事件回调
     */
    @Override
    public void loadFullScreenVideo(Activity activity, AdSlot slot, InterstitialListener callback) {
        // Same holder pattern as loadInterstitial, but this path shows full-screen and skips the
        // activity liveness check.
        UnifiedInterstitialAD[] interstitialAds = {null};
        interstitialAds[0] = new UnifiedInterstitialAD(activity, slot.getSlotId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                callback.onAdLoad();
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError consts) {

                callback.onError(consts.getErrorCode(), consts.getErrorMsg());
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                callback.onAdShow();
            }

            @Override
            public void onADClicked() {
                callback.onAdClick();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                interstitialAds[0].destroy();
                callback.onAdClose();
            }

            @Override
            public void onRenderSuccess() {
                // Showing starts as soon as rendering succeeds, with no check that the activity is
                // still alive.
                interstitialAds[0].showFullScreenAD(activity);
            }

            @Override
            public void onRenderFail() {
                callback.onError(-20001, StringCodec.decode(""));
            }
        });

        // Of all the media events, only video errors reach the caller, through the same onError as
        // load errors.
        interstitialAds[0].setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady(long l) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError(AdError adError) {
                callback.onError(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onVideoPageOpen() {

            }

            @Override
            public void onVideoPageClose() {

            }
        });

        // Same Wi-Fi-only, muted autoplay policy as the other video formats.
        interstitialAds[0].setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI).setAutoPlayMuted(true).build());

        // Full-screen loading is a separate call from loadAD; the render and show path then runs
        // through the listener above.
        interstitialAds[0].loadFullScreenAD();
    }

    /**
     * 自渲染广告
     *
     * @param activity 原始的Activity
     * @param slot     平台的广告资源信息
     * @param count    申请的数量
     * @param callback 广告事件回调
     */
    @Override
    public void loadFeed(final Activity activity, AdSlot slot, final int count, final AdapterVideoCallback callback) {
        // The listener carries this adapter, the callback and the activity, so that every feed
        // item created later can reach all three.
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(activity, slot.getSlotId(), new NativeUnifiedListener(this, callback, activity));
        nativeUnifiedAD.loadData(count);
    }

    @Override
    public Fragment createFeedPage(AdSlot slot, FeedPageCallback callback) {
        // Returns null; the caller gets no fragment for this page type.
        return null;
    }

    @Override
    public Fragment createHorizontalFeedPage(AdSlot slot, HorizontalFeedCallback watch) {
        return null;
    }

    @Override
    public Fragment createContentPage(Activity activity, AdSlot slot, ContentCallback callback) {
        return null;
    }

    @Override
    public boolean isContentSupported() {
        // Together with isPageSupported, this declares that none of the page-based formats above
        // is available.
        return false;
    }

    @Override
    public boolean isPageSupported() {
        return false;
    }

    /** Init is synchronous and needs no user id. */
    @Override
    public boolean isPrimary() {
        return true;
    }

    @Override
    public boolean requiresUserId() {
        return false;
    }

    @Override
    public boolean isSplashSupported() {
        return true;
    }

    @Override
    public boolean isPreloadSupported() {
        // No preloading is offered through the adapter, even though loadSplash preloads on its
        // own.
        return false;
    }

    /**
     * 该平台不提供此类广告，直接回调错误
     */
    @Override
    public void loadEntry(Activity activity, AdSlot slot, EntryCallback callback) {
        // The error is posted instead of being called directly, so the callback always runs
        // asynchronously on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(-20000, StringCodec.decode(""));
            }
        });
    }

    /**
     * 该平台不提供此类广告，直接回调错误
     *
     * @param activity 广告申请时的上下文环境，Activity
     * @param slot     平台的广告资源信息
     * @param callback 广告事件回调
     */
    @Override
    public void loadAd(Activity activity, AdSlot slot, AdCallback callback) {
        // Same asynchronous -20000 error as loadEntry.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(-20000, StringCodec.decode(""));
            }
        });
    }

    public final void bindNativeView(Context ctx, View view, NativeUnifiedADData ad) {
        // The view must come from a layout that defines all of these ids; a missing one gives a
        // null view and an exception when it is first used.
        MediaView mediaView = view.findViewById(R.id.media_view);
        ViewGroup adModeIdentification = view.findViewById(R.id.ai_container);
        FrameLayout logoContainer = view.findViewById(R.id.img_logo_container);
        // A new rounded logo is added on every call, so binding the same view twice leaves two
        // logos in the container.
        RoundedImageView logo = new RoundedImageView(ctx);
        logo.setBorderThickness(DisplayUtil.dpToPx(ctx, 1.0F));
        // Border thickness is 1 dp converted to pixels on this device, drawn in a fixed opaque
        // colour.
        logo.setBorderOutsideColor(0xFFFFFFFE);
        logo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        logoContainer.addView(logo);
        ImageView img = view.findViewById(R.id.img_poster);
        TextView text = view.findViewById(R.id.text_title);
        TextView desc = view.findViewById(R.id.text_desc);
        Button download = view.findViewById(R.id.btn_download);
        NativeAdContainer nativeAdContainer = view.findViewById(R.id.na_container);
        // The logo uses the icon URL and falls back to the main image URL when the icon URL is
        // null or empty.
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(ad.getIconUrl()) ? ad.getImgUrl() : ad.getIconUrl(), logo);
        ImageLoader.getInstance().displayImage(ad.getImgUrl(), img);
        text.setText(ad.getTitle());
        desc.setText(ad.getDesc());
        // Only pattern type 2 is handled as video; every other type takes the image-only branch.
        if (2 == ad.getAdPatternType()) { // 视频广告
            // The poster stays visible for video too; NativeAdMediaListener hides it once playback
            // starts.
            img.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.VISIBLE);
            adModeIdentification.setBackgroundColor(0);
            adModeIdentification.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the media view still takes up its layout space in
            // image-only ads.
            mediaView.setVisibility(View.INVISIBLE);
            adModeIdentification.setBackgroundColor(0);
            adModeIdentification.setVisibility(View.VISIBLE);
        }

        // Logo, title, description and button are the clickable areas; the poster and the media
        // view are not in the list.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(logo);
        clickViews.add(text);
        clickViews.add(desc);
        clickViews.add(download);
        // Binding happens on the ad container from the layout, with null layout parameters, after
        // all content has been set.
        ad.bindAdToView(ctx, nativeAdContainer, null, clickViews);
        // The button label is set once here; later status changes refresh it through
        // NativeAdEventListener.
        updateButtonText(download, ad);
    }

    /**
     * The label comes from the app-download status for app ads, and non-app ads get a single fixed
     * label.
     */
    public final void updateButtonText(Button btn, NativeUnifiedADData ad) {
        if (ad.isAppAd()) {
            // Statuses 0, 1, 2, 8 and 16 each have their own label; any other value falls to the
            // default.
            switch (ad.getAppStatus()) {
                case 0:
                    btn.setText(StringCodec.decode(""));
                    break;
                case 1:
                    btn.setText(StringCodec.decode(""));
                    break;
                case 2:
                    btn.setText(StringCodec.decode(""));
                    break;
                case 4:
                    // Status 4 is the only case whose label includes the ad's progress value,
                    // formatted with the default locale.
                    btn.setText(String.format(Locale.getDefault(), "", ad.getProgress()));
                    break;
                case 8:
                    btn.setText(StringCodec.decode(""));
                    break;
                case 16:
                    btn.setText(StringCodec.decode(""));
                    break;
                default:
                   btn.setText(StringCodec.decode(""));
                    break;
            }
        } else {
            btn.setText(StringCodec.decode(""));
        }
    }

    /**
     * Turns feed load results into FeedAd items, each keeping a back-reference to this listener
     * for the adapter, activity and callback.
     */
    private static class NativeUnifiedListener implements NativeADUnifiedListener {

        private final GdtAdapter adapter;
        private final AdapterVideoCallback callback;
        private final Activity activity;

        public NativeUnifiedListener(GdtAdapter adapter, AdapterVideoCallback callback, Activity activity) {
            this.adapter = adapter;
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public void onADLoaded(List<NativeUnifiedADData> list) {
            // An empty or null list gives error -20000 with no ad id, just like loadNative.
            if (list == null || list.isEmpty()) callback.onError(null, -20000, StringCodec.decode(""));
            else {
                List<AdManager.FeedAd> ds = new ArrayList<>(list.size());
                for (NativeUnifiedADData d : list) {
                    String id = RequestIdGenerator.generate();
                    // Every item gets its own generated id, which later show, click, video and
                    // error events report.
                    ds.add(new NativeAdItem(this, id, d));
                }
                callback.onAdLoad(ds);
            }
        }

        @Override
        public void onNoAD(AdError error) {
            callback.onError(null, error.getErrorCode(), error.getErrorMsg());
        }
    }

    /**
     * Wraps one self-rendered ad; the video methods pass straight to the SDK data object, and
     * render builds the view for it.
     */
    private static class NativeAdItem implements AdManager.FeedAd {

        private final String id;
        private final NativeUnifiedADData data;
        private final NativeUnifiedListener listener;

        public NativeAdItem(NativeUnifiedListener listener, String id, NativeUnifiedADData data) {
            this.listener = listener;
            this.id = id;
            this.data = data;
        }

        public void stopVideo() {
            this.data.stopVideo();
        }

        public void startVideo() {
            this.data.startVideo();
        }

        public String getId() {
            return this.id;
        }

        public String getImgUrl() {
            return this.data.getImgUrl();
        }

        @Override
        public void render(ViewGroup container) {
            // Inflation uses the request's activity, not the container's context.
            LayoutInflater inflater = LayoutInflater.from(this.listener.activity);
            // Inflated without attaching so that it can be bound first; it is added by hand after
            // the container is cleared.
            View view = inflater.inflate(R.layout.d2_gdt_full_screen, container, false);
            // Content and click areas are bound before the view joins the container.
            this.listener.adapter.bindNativeView(this.listener.activity, view, this.data);
            container.removeAllViews();
            container.addView(view);
            Button download = view.findViewById(R.id.btn_download);
            // The event listener gets the inflated button so that status changes can relabel it in
            // place.
            this.data.setNativeAdEventListener(new NativeAdEventListener(this, download));
            // The media view is bound only for pattern type 2, matching the visibility chosen in
            // bindNativeView.
            if (2 == data.getAdPatternType()) {
                MediaView mediaView = view.findViewById(R.id.media_view);
                ImageView img = view.findViewById(R.id.img_poster);
                VideoOption.Builder builder = new VideoOption.Builder();
                // Unlike the express formats, this video always autoplays with sound on and with
                // user controls, shows a cover image and no progress bar, and has no detail page.
                builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
                builder.setAutoPlayMuted(false);
                builder.setDetailPageMuted(false);
                builder.setNeedCoverImage(true);
                builder.setNeedProgressBar(false);
                builder.setEnableDetailPage(false);
                builder.setEnableUserControl(true);
                // The media listener gets the poster image so that it can hide it once the video
                // starts.
                this.data.bindMediaView(mediaView, builder.build(), new NativeAdMediaListener(this, img));
            }
        }

        public int getVideoDuration() {
            return this.data.getVideoDuration();
        }

        @Override
        public void destroy() {
            // Releases the SDK data; the inflated view stays in whatever container render put it
            // in.
            this.data.destroy();
        }

        @Override
        public void pauseVideo() {
            this.data.pauseVideo();
        }

        @Override
        public void resumeVideo() {
            this.data.resumeVideo();
        }
    }

    /**
     * Routes exposure, click and error events for one feed item to the shared callback under that
     * item's id.
     */
    private static class NativeAdEventListener implements NativeADEventListener {

        private final NativeAdItem item;
        private final Button button;

        public NativeAdEventListener(NativeAdItem item, Button button) {
            this.item = item;
            this.button = button;
        }

        @Override
        public void onADExposed() {
            this.item.listener.callback.onAdShow(this.item.id);
        }

        @Override
        public void onADClicked() {
            this.item.listener.callback.onAdClick(this.item.id);
        }

        @Override
        public void onADError(AdError error) {
            this.item.listener.callback.onError(this.item.id, error.getErrorCode(), error.getErrorMsg());
        }

        @Override
        public void onADStatusChanged() {
            // Every status change relabels the button through the same rules as the first bind.
            item.listener.adapter.updateButtonText(this.button, item.data);
        }
    }

    /**
     * Forwards playback events for one feed item; init, loading, ready, loaded, stop and click
     * events are ignored.
     */
    private static class NativeAdMediaListener implements NativeADMediaListener {

        private final NativeAdItem item;
        private final ImageView imageView;

        public NativeAdMediaListener(NativeAdItem item, ImageView imageView) {
            this.item = item;
            this.imageView = imageView;
        }

        @Override
        public void onVideoInit() {

        }

        @Override
        public void onVideoLoading() {

        }

        @Override
        public void onVideoReady() {

        }

        @Override
        public void onVideoLoaded(int i) {

        }

        @Override
        public void onVideoStart() {
            // The poster is hidden when playback starts so that it no longer covers the video.
            this.imageView.setVisibility(View.INVISIBLE);
            this.item.listener.callback.onVideoStart(this.item.id);
        }

        @Override
        public void onVideoPause() {
            this.item.listener.callback.onVideoPause(this.item.id);
        }

        @Override
        public void onVideoResume() {
            this.item.listener.callback.onVideoResume(this.item.id);
        }

        @Override
        public void onVideoCompleted() {
            // Completion is reported before playback is restarted, so the caller sees one complete
            // event per loop.
            this.item.listener.callback.onVideoComplete(this.item.id);
            this.item.data.startVideo();  // 播放结束后重新开始
        }

        @Override
        public void onVideoError(AdError error) {
            this.item.listener.callback.onError(this.item.id, error.getErrorCode(), error.getErrorMsg());
        }

        @Override
        public void onVideoStop() {

        }

        @Override
        public void onVideoClicked() {

        }
    }

    /**
     * Maps banner SDK events to the caller's banner callback; the adapter argument is accepted but
     * not stored.
     */
    private static class BannerListener implements UnifiedBannerADListener {

        private final AdAdapter.BannerListener callback;
        private final UnifiedBannerView[] views;
        private final Activity activity;
        private final ViewGroup container;

        public BannerListener(GdtAdapter adapter, AdAdapter.BannerListener callback, UnifiedBannerView[] views, Activity activity, ViewGroup container) {
            this.callback = callback;
            this.views = views;
            this.activity = activity;
            this.container = container;
        }

        @Override
        public void onADClicked() {
            this.callback.onAdClick();
        }

        @Override
        public void onADClosed() {
            this.callback.onAdClose();
        }

        @Override
        public void onADReceive() {
            // On receive the caller gets a handle that controls refresh and teardown of this same
            // banner view.
            this.callback.onAdLoad(new BannerRefreshCallback(this));
        }

        @Override
        public void onADExposure() {
            this.callback.onAdShow();
        }

        @Override
        public void onNoAD(AdError error) {
            this.callback.onError(error.getErrorCode(), error.getErrorMsg());
        }

        @Override
        public void onADLeftApplication() {

        }
    }

    /**
     * Controls the banner through the holder array shared with loadBanner, so it always acts on
     * the view created there.
     */
    private static class BannerRefreshCallback implements AdManager.BannerAdView {

        private final BannerListener listener;

        public BannerRefreshCallback(BannerListener listener) {
            this.listener = listener;
        }

        @Override
        public void setRefreshInterval(int refreshInterval) {
            // The refresh interval goes straight to the SDK view without any range check here.
            this.listener.views[0].setRefresh(refreshInterval);
        }

        @Override
        public void destroy() {
            // The container is cleared only while the activity is alive, but the banner view is
            // destroyed in either case.
            if (ActivityChecker.isAlive(this.listener.activity)) this.listener.container.removeAllViews();
            this.listener.views[0].destroy();
        }
    }

    /**
     * Handles splash SDK events for one request, holding the same holder arrays and flags that
     * loadSplash created.
     */
    private static class SplashListener implements SplashADListener {

        private final GdtAdapter adapter;
        /**
         * The request id from loadSplash, used to remove this ad's entry from the adapter map.
         */
        private final int key;
        private final SplashCallback callback;
        private final View[] views;
        private final ViewGroup container;
        private final AdSlot slot;
        private final SplashAD[] ads;
        /**
         * The same array that the placeholder view reads and writes, so both gates see each
         * other's state.
         */
        private final boolean[] flags;

        public SplashListener(GdtAdapter adapter, SplashCallback callback, int key, View[] views, ViewGroup container, AdSlot slot, SplashAD[] ads, boolean[] flags) {
            this.adapter = adapter;
            this.callback = callback;
            this.key = key;
            this.views = views;
            this.container = container;
            this.slot = slot;
            this.ads = ads;
            this.flags = flags;
        }

        @Override
        public void onADPresent() {

        }

        @Override
        public void onADDismissed() {
            // The caller is told of the dismissal first, then the map entry is dropped.
            this.callback.onAdDismiss();
            this.adapter.ads.remove(this.key);
        }

        @Override
        public void onNoAD(AdError error) {
            this.callback.onError(error.getErrorCode(), error.getErrorMsg());
            // On failure the placeholder is removed if it is still in the original container, so
            // no empty view stays behind.
            ViewParent parent = this.views[0].getParent();
            if (parent == this.container) this.container.removeView(this.views[0]);
            this.adapter.ads.remove(this.key);
        }

        @Override
        public void onADClicked() {
            this.callback.onAdClick();
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
            // Loading only hands the caller a handle; the ad waits until the caller calls show and
            // the placeholder is visible.
            this.callback.onAdLoad(new SplashAdCallback(this));
        }

        @Override
        public void onADExposure() {
            this.callback.onAdShow();
        }

        @Override
        public void onADTick(long millisUntilFinished) {

        }
    }

    /**
     * Caller-facing splash handle that offers bidding plus the show half of the two-gate
     * handshake.
     */
    private static class SplashAdCallback implements SplashAdHandle {

        private final SplashListener listener;

        public SplashAdCallback(SplashListener listener) {
            this.listener = listener;
        }

        @Override
        public int getDefaultEcpm() {
            // The slot's priority serves as the default price, as in the reward-video wrapper.
            return this.listener.slot.getPriority();
        }

        @Override
        public int getECPM() {
            return this.listener.ads[0].getECPM();
        }

        @Override
        public void sendLossNotification(int i, int i1, String s) {
            this.listener.ads[0].sendLossNotification(i, i1, s);
        }

        @Override
        public void sendWinNotification(int i) {
            this.listener.ads[0].sendWinNotification(i);
        }

        @Override
        public void show(Activity activity, ViewGroup container) {
            // Records the show request even when showing must wait, so the placeholder's
            // visibility callback can finish the job later.
            this.listener.flags[0] = true;
            // If the placeholder is not visible yet, the show is deferred to its
            // onVisibilityChanged.
            if (!this.listener.flags[1]) return;
            if (this.listener.flags[2]) return;
            this.listener.flags[2] = true;
            ViewParent parent = this.listener.views[0].getParent();
            // The removal check compares against the container passed here, not the one given to
            // loadSplash, and showAd also uses this container.
            if (parent == container) container.removeView(this.listener.views[0]);
            this.listener.ads[0].showAd(container);
        }
    }
}
