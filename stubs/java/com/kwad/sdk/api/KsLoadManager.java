// Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): an ad service, not served by Maven Central; only the members this app calls.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Every load calls back on the main looper with the scene's number of ads (one by default). */
public class KsLoadManager {

    KsLoadManager() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        post(() -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        post(() -> {
            List<KsRewardVideoAd> list = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) list.add(new KsRewardVideoAd());
            listener.onRequestResult(list.size());
            listener.onRewardVideoAdLoad(list);
        });
    }

    /**
     * No load here ever calls onError; the real SDK reports failed requests through it.
     */
    public void loadFeedAd(KsScene scene, FeedAdListener listener) {
        post(() -> {
            List<KsFeedAd> list = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) list.add(new KsFeedAd());
            listener.onFeedAdLoad(list);
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        post(() -> {
            List<KsInterstitialAd> list = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) list.add(new KsInterstitialAd());
            listener.onRequestResult(list.size());
            listener.onInterstitialAdLoad(list);
        });
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        post(() -> {
            List<KsDrawAd> list = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) list.add(new KsDrawAd());
            listener.onDrawAdLoad(list);
        });
    }

    public void loadEntryElement(KsScene scene, EntryElementListener<KsEntryElement> listener) {
        post(() -> listener.onEntryLoad(new KsEntryElement()));
    }

    /**
     * The scene is ignored, and the page comes back at once, with no content.
     */
    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage();
    }

    public KsContentPage loadLivePage(KsScene scene) {
        return new KsContentPage();
    }

    public KsFeedPage loadFeedPage(KsScene scene) {
        return new KsFeedPage();
    }

    public KsFeedPage loadHorizontalFeedPage(KsScene scene) {
        return new KsFeedPage();
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);

        void onRequestResult(int adNumber);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);

        void onRequestResult(int adNumber);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);

        void onRequestResult(int adNumber);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> list);
    }

    public interface EntryElementListener<T> {
        void onError(int code, String msg);

        void onEntryLoad(T element);
    }
}
