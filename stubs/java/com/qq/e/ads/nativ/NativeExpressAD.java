// Plain stand-in for the GDT ad SDK (com.qq.e): an ad service, not served by Maven Central; only the members this app calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/** A load calls back loaded with the asked number of ad views. */
public class NativeExpressAD {

    private final Context context;
    private final ADSize size;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.listener = listener;
    }

    /**
     * Ignores the option, unlike the GDT SDK, which applies it to video ads.
     */
    public void setVideoOption(VideoOption option) {
    }

    /**
     * Always succeeds on the next main-loop turn with exactly count blank views (0 gives an empty
     * list) and never calls onNoAD, unlike the SDK, which fetches ads from its server.
     */
    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<NativeExpressADView> views = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                NativeExpressADView view = new NativeExpressADView(context, listener);
                float density = context.getResources().getDisplayMetrics().density;
                view.setLayoutParams(new ViewGroup.LayoutParams(size.width > 0 ? (int) (size.width * density) : -1, size.height > 0 ? (int) (size.height * density) : -2));
                views.add(view);
            }
            listener.onADLoaded(views);
        });
    }

    public interface NativeExpressADListener {

        void onADLoaded(List<NativeExpressADView> list);

        void onNoAD(AdError error);

        void onADClicked(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);
    }
}
