// Plain stand-in for the GDT ad SDK (com.qq.e): an ad service, not served by Maven Central; only the members this app calls.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A load calls back received, then exposure (the banner shows in place); a click calls back clicked. */
public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked());
    }

    public void loadAD() {
        // Never calls onNoAD, which the GDT banner calls when a load fails.
        handler.post(() -> {
            if (destroyed) return;
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    /** Refresh interval in seconds; this stand-in serves one banner per load, so it never refreshes. */
    public void setRefresh(int seconds) {
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
