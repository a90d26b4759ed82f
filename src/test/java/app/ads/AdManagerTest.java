/*
 * Robolectric tests of AdManager as the app starts it. Each test first waits until initState
 * reaches 2, meaning the served config is in. A proxy listener records callback names in calls,
 * adding the code for onError, and keeps onAdLoad's last argument in loaded. await and until pump
 * the main looper while network threads answer. AdManager is one shared instance, so tests that
 * change its state reset or restore it themselves.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.google.gson.Gson;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.sysarel.hzlp.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ad.splash.AnimatedAdView;
import app.ad.AdGroup;
import app.ads.gdt.GdtAdapter;
import app.telsanor.KsAdProvider;
import core.platform.AdPlatformHub;
import core.util.Prefs;
import core.unit.AdUnitIds;

/** The ad layer as MyApp starts it, against the config the API stand-in serves (adconfig.json). */
@RunWith(AppTestRunner.class)
public class AdManagerTest {
    /**
     * The callback order expected for one full rewarded run.
     */
    private static final List<String> REWARDED = List.of("onAdLoad", "onVideoCached", "onAdShow", "onVideoComplete", "onReward", "onAdClose");
    private final List<String> calls = new ArrayList<>();
    /**
     * Kept as Object because each format passes a different type; tests cast it to a List.
     */
    private Object loaded;
    private Activity activity;
    private final AdManager ads = AdManager.getInstance();

    /** MyApp.onCreate has started the config fetch (OkHttp threads); wait until it is in. */
    @Before
    public void started() throws InterruptedException {
        assertTrue("config fetched", until(() -> ads.initState == 2));
        // setup drives the activity to the resumed state, so loads get a live activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void appStartInitsLayerFromServedConfigWithBothAdapters() {
        // Both values come from the config the server served.
        assertEquals("YOUR_AD_APP_ID", ads.getConfig().getAppId());
        assertEquals(5000, AdPlatformHub.getInstance().getConfig().getTimeout());
        assertTrue(ads.adapters.get("gdt") instanceof GdtAdapter);
        assertTrue(ads.adapters.get("ks") instanceof KsAdProvider);
    }

    @Test
    public void oaidFromMsaIsStoredAsUserId() throws InterruptedException {
        String[] oaid = {null};
        // The OAID arrives on a callback, so the test polls until it is set.
        MdidSdkHelper.InitSdk(activity, true, (supported, ids) -> oaid[0] = ids.getOAID());
        assertTrue(until(() -> oaid[0] != null));
        assertEquals(oaid[0], ads.readSavedString(activity));
    }

    /** rv1 goes to gdt (top priority); once its gdt slot is reported failed, to ks. */
    @Test
    public void rewardedRunsThroughGdtThenKs() throws InterruptedException {
        GdtAdapter gdt = (GdtAdapter) ads.adapters.get("gdt");
        // The adapter is shared across tests, so its count is compared with the value before this
        // test.
        int gdtLoads = gdt.requestCount;
        assertEquals(REWARDED, reward());
        assertEquals(gdtLoads + 1, gdt.requestCount);
        // Reports rv1's first slot, the gdt one, as failed, so the next run is expected to pass it
        // over.
        ads.reportAdError(AdUnitIds.REWARD, "rv1", AdPlatformHub.getInstance().getAdInfo("rv1").getSlots().get(0), null, -1, "x");
        assertEquals(REWARDED, reward());
        // An unchanged gdt count shows that the second full run was served by ks.
        assertEquals(gdtLoads + 1, gdt.requestCount);
    }

    @Test
    public void unknownUnitGivesError() {
        // "nope" is not a unit in the config, so only onError with -10011 is expected.
        ads.loadInterstitial(activity, "nope", 300, listener(AdManager.InterstitialCallback.class));
        assertEquals(List.of("onError -10011"), calls);
    }

    @Test
    public void interstitialLoadsShowsCloses() throws InterruptedException {
        ads.loadInterstitial(activity, "iv1", 300, listener(AdManager.InterstitialCallback.class));
        await("onAdClose");
        assertEquals(List.of("onAdLoad", "onAdShow", "onAdClose"), calls);
    }

    @Test
    public void bannerLoadsAndShowsInContainer() throws InterruptedException {
        FrameLayout box = container();
        ads.loadBanner(activity, "bn1", box, 320, 50, listener(AdManager.BannerAdListener.class));
        await("onAdShow");
        assertEquals(List.of("onAdLoad", "onAdShow"), calls);
        // The banner view is expected to be added as the container's first child.
        assertTrue(box.getChildAt(0) instanceof UnifiedBannerView);
    }

    @Test
    public void nativeExpressLoadsAndShowsWhenRendered() throws InterruptedException {
        ads.loadNative(activity, "nt1", 300, 1, listener(AdManager.NativeAdListener.class));
        await("onAdLoad");
        FrameLayout box = container();
        ((AdManager.NativeAd) ((List<?>) loaded).get(0)).render(box);
        // For native express the show is reported only after render attaches the view.
        await("onAdShow");
        assertTrue(box.getChildAt(0) instanceof NativeExpressADView);
    }

    @Test
    public void feedLoadsAndRenders() throws InterruptedException {
        ads.loadFeed(activity, "fd1", 2, listener(AdManager.FeedAdListener.class));
        await("onAdLoad");
        // Two ads were asked for and exactly two must come back.
        assertEquals(2, ((List<?>) loaded).size());
        FrameLayout box = container();
        ((AdManager.FeedAd) ((List<?>) loaded).get(0)).render(box);
        // Rendering a feed ad is expected to inflate the layout holding na_container.
        assertNotNull(box.findViewById(com.mob.adsdk.R.id.na_container));
        await("onAdShow"); // an image ad reports its exposure too
    }

    /** A failed config fetch fails each waiting load once; one retried from that callback waits for the next fetch. */
    @Test
    public void loadRetriedAfterFailedConfigFetchIsServed() throws InterruptedException {
        String appId = ads.getConfig().getAppId();
        // Changes the shared config in place; onFail restores it.
        ads.getConfig().setAppId("unknown-app"); // the server answers 404 for it
        // Deleting the cached config leaves the failed fetch nothing to fall back on.
        Prefs.put(activity, "ad_platform_hub_config", null);
        // Resetting initState makes ensureInitialized fetch again.
        ads.initState = 0;
        ads.ensureInitialized(activity, new AdManager.AdLoadCallback() {
            @Override
            public void onSuccess() {
                calls.add("first loaded");
            }

            @Override
            public void onFail() {
                calls.add("first failed");
                // Restores the real app id before retrying, so the second fetch succeeds; the
                // retry must wait for it and not be failed by the first fetch again.
                ads.getConfig().setAppId(appId);
                ads.ensureInitialized(activity, new AdManager.AdLoadCallback() {
                    @Override
                    public void onSuccess() {
                        calls.add("retry loaded");
                    }

                    @Override
                    public void onFail() {
                        calls.add("retry failed");
                    }
                });
            }
        });
        await("retry loaded");
        // The exact list shows that the first fetch failed its load once and the retry was served.
        assertEquals(List.of("first failed", "retry loaded"), calls);
    }

    @Test
    public void floatingAdPicksAnAdAfterEveryBind() {
        // Two items weighted 1 and 3; only non-null picks are checked, not the ratio.
        AdGroup group = new Gson().fromJson("{\"items\":[{\"weight\":1},{\"weight\":3}]}", AdGroup.class);
        AnimatedAdView view = new AnimatedAdView(activity);
        view.bind("fl1", group, null);
        // A second bind on the same view must still leave an ad to pick.
        view.bind("fl1", group, null);
        // A hundred picks cover the random outcomes.
        for (int i = 0; i < 100; i++) assertNotNull(view.pickWeightedAd());
    }

    private List<String> reward() throws InterruptedException {
        calls.clear();
        // Clearing this lets back-to-back reward() calls pass the throttle.
        ads.lastRequestTime = 0; // the layer allows one rewarded request per 5 s of wall time
        ads.loadAd(activity, "rv1", false, listener(AdManager.RewardAdListener.class));
        await("onAdClose");
        return calls;
    }

    /** A listener that records each callback's name (onError with its code) and keeps onAdLoad's last argument. */
    private <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
            // Object methods go to the test instance, so the proxy works with equals, hashCode and
            // toString.
            if (m.getDeclaringClass() == Object.class) return m.invoke(this, a);
            // a[1] is onError's second argument, its code.
            calls.add(m.getName().equals("onError") ? "onError " + a[1] : m.getName());
            // For native and feed this is the list of loaded ads.
            if (m.getName().equals("onAdLoad")) loaded = a[a.length - 1];
            return null;
        }));
    }

    private FrameLayout container() {
        FrameLayout box = new FrameLayout(activity);
        // Setting it as content attaches the container so added views get laid out.
        activity.setContentView(box);
        return box;
    }

    private void await(String call) throws InterruptedException {
        // On timeout the message lists the callbacks seen so far.
        assertTrue(calls.toString(), until(() -> calls.contains(call)));
    }

    /** Runs the main looper (10 ms steps) while other threads answer, up to about 3 s. */
    private static boolean until(BooleanSupplier done) throws InterruptedException {
        // Each of the 300 rounds moves looper time 10 ms and sleeps 10 ms of real time.
        for (int i = 0; i < 300; i++) {
            // idleFor advances the paused main looper and runs tasks due by then, including
            // callbacks posted from other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        // Returns false on timeout so the caller's assertion fails.
        return false;
    }
}
