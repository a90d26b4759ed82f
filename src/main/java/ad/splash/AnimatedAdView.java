/*
 * Shows a frame-by-frame animated ad drawn by weight from an ad group, and can draw again on a
 * timer. bind stores the id, group and listener and starts scheduleRotation. Its handler runnable
 * picks an item, loads that item's PNG frames through FrameLoader, and reposts itself after the
 * group interval. When the frames arrive, the children are replaced by the animation and an
 * optional close button. Show, click, close and error are each reported and passed to the
 * listener. currentAd and ready are shared by the rotation, onMeasure and the click handlers.
 */
package ad.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.mob.adsdk.R;

import app.ad.AdGroup;
import app.ad.AdGroup.AdItem;
import core.unit.AdUnitIds;
import core.platform.AdReporter;
import core.util.StringCodec;
import core.util.DisplayUtil;
import app.util.FrameLoader;
import app.ads.AdManager;
import app.ads.AdManager.AdInteractionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AnimatedAdView extends EdgeSlideLayout {
    public final Random random = new Random();
    public final Handler handler = new Handler();

    public AdGroup adGroup;
    public int totalWeight;

    public AdItem currentAd;
    /**
     * False while frames for currentAd are loading or after a load error; onMeasure then keeps the
     * parent's specs.
     */
    public boolean ready;

    public String adId;

    public int attachMargin;

    public AdInteractionListener listener;

    public AnimatedAdView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getAttachMargin() {
        return attachMargin;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (currentAd != null && ready) {
            // With frames ready, the view takes the item's dp size, plus 5 dp each way when a
            // close button shows. The frame sits bottom-start, which leaves that strip at top and
            // end for the 10 dp close icon. Example: a 100x50 dp item with close measures 105x55
            // dp, then converted to pixels.
            int size = currentAd.isShowClose() ? 5 : 0;
            int width = DisplayUtil.dpToPx(getContext(), currentAd.getWidth() + size);
            int height = DisplayUtil.dpToPx(getContext(), currentAd.getHeight() + size);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void bind(String adId, AdGroup adGroup, AdInteractionListener listener) {
        this.adId = adId;
        this.adGroup = adGroup;
        this.listener = listener;
        scheduleRotation();
    }

    public void setAttachMargin(int attachMargin) {
        this.attachMargin = DisplayUtil.dpToPx(getContext(), attachMargin);
    }

    /**
     * 获取所有广告的权重和
     */
    private void getSumWeight() {
        totalWeight = 0;
        List<AdItem> list = adGroup.getItems ();
        if (list == null || list.size () == 0) {
            return;
        }
        for (AdItem ad : list) {
            totalWeight += ad.getWeight ();
        }
    }

    public final void scheduleRotation() {
        if (adGroup == null) {
            return;
        }
        getSumWeight();
        // Cancels any earlier runnable, so binding again keeps a single rotation loop.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                currentAd = pickWeightedAd();
                // A null pick stops the loop: nothing loads and nothing is reposted.
                if (currentAd != null) {
                    loadFrames();
                    // Only a positive interval repeats; 30 seconds reposts this runnable after
                    // 30000 ms, and each run draws afresh.
                    if (adGroup.getIntervalSeconds () > 0) {
                        long delay = adGroup.getIntervalSeconds () * 1000;
                        handler.postDelayed(this, delay);
                    }
                }
            }
        });
    }

    /**
     * 权重抽签
     */
    public final AdItem pickWeightedAd() {
        List<AdItem> list = adGroup.getItems ();
        if (list == null || list.size () == 0) {
            return null;
        }
        // nextInt needs a positive bound, so the weights must sum above zero. Example: weights 3
        // and 1 total 4; draws 0 to 2 fall under the running sum 3 and return the first item,
        // while draw 3 falls under 4 and returns the second. Zero-weight items are never returned.
        int randomWeight = random.nextInt (totalWeight);
        int sum = 0;
        for (AdItem ad : list) {
            sum += ad.getWeight();
            if (randomWeight < sum) {
                return ad;
            }
        }
        return null;
    }

    public final void loadFrames() {
        ready = false;
        FrameLoader loader = new FrameLoader();
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < currentAd.getFrameCount(); i++) {
            list.add(buildFrameUrl(i));
        }
        loader.setFrameUrls(list);
        loader.setFrameDuration(currentAd.getDuration());
        loader.setSize(DisplayUtil.dpToPx(getContext(), currentAd.getWidth()), DisplayUtil.dpToPx(getContext(), currentAd.getHeight()));
        loader.setCallback(new FrameLoader.Callback() {
            @Override
            public void onLoaded(AnimationDrawable drawable) {
                ready = true;
                removeAllViews();
                buildFrameView(drawable);
                initCloseButton();
                AdReporter.getInstance().report(null, AdUnitIds.ANIMATED, adId, null, null, 1, 0, null);
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onError() {
                // The error is reported with code -11000; ready stays false and the rotation
                // already scheduled still runs.
                AdReporter.getInstance().report(null, AdUnitIds.ANIMATED, adId, null, null, 4, -11000,
                        StringCodec.decode("\u837e\u994e\ub293\u7121\u6b85\u74af"));
                if (listener != null) {
                    listener.onError(null, -11000, StringCodec.decode("\u837e\u994e\ub293\u7121\u6b85\u74af"));
                }
            }
        });
        loader.start(getContext());
    }

    public final String buildFrameUrl(int index) {
        String url = currentAd.getFrameUrl();
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Frame URLs cut the configured URL at its last dot and append index.png as a path
        // segment: frames/anim.zip with index 2 gives frames/anim/2.png. An empty URL, or one
        // without a dot, yields an empty string.
        int pos = url.lastIndexOf(".");
        if (pos == -1) {
            return "";
        }
        String header = url.substring(0, pos);
        return header + "/" + index + ".png";
    }

    public final void buildFrameView(AnimationDrawable drawable) {
        ImageView view = new ImageView(getContext());
        int width = DisplayUtil.dpToPx(getContext(), currentAd.getWidth());
        int height = DisplayUtil.dpToPx(getContext(), currentAd.getHeight());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String linkType = currentAd.getLinkType();
                String link = currentAd.getLink();
                // Only this link type opens a landing page, and only then is the context cast to
                // Activity, so that path needs an Activity context; every click is still reported.
                if (StringCodec.decode("'9<").equals(linkType)) {
                    AdManager.getInstance().openLanding((Activity) getContext(), link, null);
                }
                AdReporter.getInstance().report(null, AdUnitIds.ANIMATED, adId, null, null, 2, 0, null);
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        view.setImageDrawable(drawable);
        drawable.start();
        addView(view, params);
    }

    public final void initCloseButton() {
        if (!currentAd.isShowClose()) {
            return;
        }
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.mipmap.d2_float_close);
        // The close icon is 10 dp at top-end, twice the 5 dp margin from onMeasure, so half of it
        // overlaps the frame's corner.
        int size = DisplayUtil.dpToPx(getContext(), 10);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.TOP | Gravity.END;
        addView(view, params);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the view is attached, removing it from the parent runs
                // onDetachedFromWindow, which cancels the rotation before the close is reported.
                ViewParent parent = getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(AnimatedAdView.this);
                }
                AdReporter.getInstance().report(null, AdUnitIds.ANIMATED, adId, null, null, 7, 0, null);
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }
}
