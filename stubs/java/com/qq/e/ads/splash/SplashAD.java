// Plain stand-in for the GDT ad SDK (com.qq.e): an ad service, not served by Maven Central; only the members this app calls.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

/** Loads call back loaded; a show puts the ad view in the container and fires present, exposure, tick and dismissed. */
public class SplashAD {

    private static final long VALID_MS = 30 * 60 * 1000L;

    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this(context, posId, listener, 0);
    }

    public void fetchAdOnly() {
        handler.post(() -> {
            if (listener != null) listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_MS);
        });
    }

    /** This stand-in keeps no ad cache, so there is nothing to fetch ahead. */
    public void preLoad() {
    }

    /**
     * Only a single tick of 0 fires, then dismissal at once; the SDK counts down while the ad
     * shows.
     */
    public void showAd(ViewGroup container) {
        View view = new View(container.getContext());
        view.setOnClickListener(v -> {
            if (listener != null) listener.onADClicked();
        });
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        handler.post(() -> {
            if (listener == null) return;
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(0);
            container.removeView(view);
            listener.onADDismissed();
        });
    }

    public int getECPM() {
        return -1;
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }

    public void sendWinNotification(int price) {
    }
}
