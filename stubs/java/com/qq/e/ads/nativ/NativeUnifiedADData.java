// Plain stand-in for the GDT ad SDK (com.qq.e): an ad service, not served by Maven Central; only the members this app calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * One self-render ad record. This stand-in serves image ads with no creative (no title, text or
 * image urls, no app download). Binding calls back exposure; a click on a bound view calls back clicked.
 */
public class NativeUnifiedADData {

    /** Pattern of an image ad; 2 is a video ad. */
    private static final int PATTERN_IMAGE = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private boolean destroyed;

    NativeUnifiedADData() {
    }

    public String getIconUrl() {
        return null;
    }

    public String getImgUrl() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getDesc() {
        return null;
    }

    public int getAdPatternType() {
        return PATTERN_IMAGE;
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public int getVideoDuration() {
        return 0;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> {
                    if (eventListener != null) eventListener.onADClicked();
                });
            }
        }
        // Exposure fires right after binding, even if the container never reaches the screen.
        handler.post(() -> {
            if (!destroyed && eventListener != null) eventListener.onADExposed();
        });
    }

    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
        mediaListener = listener;
        handler.post(() -> {
            if (destroyed || mediaListener == null) return;
            mediaListener.onVideoInit();
            mediaListener.onVideoReady();
        });
    }

    public void startVideo() {
        if (mediaListener != null) mediaListener.onVideoStart();
    }

    public void stopVideo() {
        if (mediaListener != null) mediaListener.onVideoStop();
    }

    public void pauseVideo() {
        if (mediaListener != null) mediaListener.onVideoPause();
    }

    public void resumeVideo() {
        if (mediaListener != null) mediaListener.onVideoResume();
    }

    public void destroy() {
        destroyed = true;
        mediaListener = null;
        eventListener = null;
    }
}
