/*
 * Builds a splash ad view at runtime. loadAdImage adds a full-size, centre-cropped image; only
 * after the image loader reports success does it notify the listener of the show, add the skip
 * control, logo and clickable bar on top, and start a once-per-second countdown that ends in
 * dismissal. The ad entity and listener are used without null checks, so both must be set, and any
 * custom skip view supplied, before loadAdImage runs. All timing goes through one main-thread
 * handler whose queue is cleared on detach.
 */
package ad.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mob.adsdk.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import d2.ad.AdEntity;

import app.telsanor.AdAdapter;

import app.util.AdClicker;
import sdk.util.AdTypeChecker;
import core.util.DisplayUtil;
import core.util.StringCodec;

public class SplashAdView extends FrameLayout {

    /**
     * Ticks left before dismissal; decremented by the countdown runnable and not reset anywhere
     * here.
     */
    public int countdownSeconds = 5;
    public AdAdapter.SplashCallback splashAdListener;
    public AdEntity adEntity;
    /**
     * Bound to the main looper, so countdown ticks update views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View skipView;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping queued callbacks stops a pending tick from updating or dismissing a view that
        // has left the window.
        handler.removeCallbacksAndMessages(null);
    }

    public SplashAdView(@NonNull Context context) {
        super(context);
    }

    public void setAdEntity(AdEntity adEntity) {
        this.adEntity = adEntity;
    }

    public void setSkipView(View skipView){
        this.skipView = skipView;
    }

    public void setSplashAdListener(AdAdapter.SplashCallback splashAdListener){
        this.splashAdListener = splashAdListener;
    }

    public final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Timeline from startCountdown: the label shows 5 at once, then 4, 3, 2, 1 a second
            // apart; about five seconds after start the count is 0 and the listener's dismiss is
            // called, ending the chain.
            if (countdownSeconds > 0) {
                // The label is a decoded prefix followed by the remaining seconds.
                String tip = StringCodec.decode("\u72ab\u70d7~~") + countdownSeconds;
                // No countdown label exists when a custom skip view was supplied
                if (countdownView != null) {
                    countdownView.setText(tip);
                }
                countdownSeconds--;
                handler.postDelayed(this, 1000);
            } else {
                splashAdListener.onAdDismiss();
            }
        }
    };

    public final void setupLogo() {
        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ImageView logoImageView = new ImageView(getContext());
        logoImageView.setImageResource(R.mipmap.d2_ic_logo);

        logoLayoutParams.bottomMargin = DisplayUtil.dpToPx(getContext(), 11);
        logoLayoutParams.rightMargin = DisplayUtil.dpToPx(getContext(), 11);
        // Bottom-end, 11dp in from both edges; added after the image, so it draws above it.
        logoLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;

        addView(logoImageView, logoLayoutParams);
    }

    public final void setupAdBar() {
        LinearLayout linearLayout = new LinearLayout(getContext());

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);

        // The bar fills the width minus 48dp on each side, is 50dp tall and sits 56dp above the
        // bottom; its pill background has 35dp corners and a 1dp grey stroke.
        int stroke = DisplayUtil.dpToPx(getContext(), 1);
        int padding = DisplayUtil.dpToPx(getContext(), 6);
        int corner = DisplayUtil.dpToPx(getContext(), 35);
        int margin = DisplayUtil.dpToPx(getContext(), 56);
        int height = DisplayUtil.dpToPx(getContext(), 50);
        int width = DisplayUtil.dpToPx(getContext(), 48);

        float[] radius = new float[]{corner, corner, corner, corner, corner, corner, corner, corner};
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadii(radius);
        // ARGB fill with alpha 0x8C, about 55% opaque, so the image shows through.
        background.setColor(0x8C161724);
        background.setStroke(stroke, 0xFFBFBFBF);
        linearLayout.setBackground(background);

        TextView textView = new TextView(getContext());
        boolean isDownload = AdTypeChecker.isDownload(adEntity);
        // The label text depends on whether AdTypeChecker classes the ad as a download.
        String text = StringCodec.decode(isDownload ? "\u8fe5\uaea3\u70c3\u7852\ub293\u7121" : "\u72ab\u7132\u74b8\u9fd9\u6829\u9e88\u8572\ub295\u9ae5\ua20a\u8b76");
        textView.setText(text);
        textView.setTextSize(15);
        textView.setTextColor(Color.WHITE);
        linearLayout.addView(textView);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.mipmap.d2_ic_arrow_white);
        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageViewLayoutParams.leftMargin = padding;
        linearLayout.addView(imageView, imageViewLayoutParams);

        FrameLayout.LayoutParams linearLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        linearLayoutLayoutParams.leftMargin = width;
        linearLayoutLayoutParams.rightMargin = width;
        linearLayoutLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        linearLayoutLayoutParams.bottomMargin = margin;
        addView(linearLayout, linearLayoutLayoutParams);

        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told of the click before AdClicker opens the ad's target.
                splashAdListener.onAdClick();
                AdClicker.open(getContext(), adEntity);
            }
        });
    }

    public final void startCountdown() {
        // post rather than postDelayed, so the first value shows without waiting a second.
        handler.post(countdownRunnable);
    }

    /**
     * Created only by setupSkipView's default branch; its text is written solely by the countdown
     * runnable.
     */
    public TextView countdownView;

    public final void setupSkipView() {
        // A caller-supplied skip view only gets the dismiss click here; it is not added to this
        // layout, so the caller must place it.
        if(skipView != null){
            skipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    splashAdListener.onAdDismiss();
                }
            });
            return;
        }

        int padding = DisplayUtil.dpToPx(getContext(), 6);
        int padding10 = DisplayUtil.dpToPx(getContext(), 10);
        int corner = DisplayUtil.dpToPx(getContext(), 22);

        // Default skip control: a small translucent pill at top-end, 12dp from the right and 42dp
        // from the top, empty until the first countdown tick fills it.
        countdownView = new TextView(getContext());
        countdownView.setTextColor(Color.WHITE);
        countdownView.setTextSize(12);

        float[] radii = new float[]{corner, corner, corner, corner, corner, corner, corner, corner};
        countdownView.setPadding(padding10, padding, padding10, padding);

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadii(radii);
        background.setColor(0x59161724);
        countdownView.setBackground(background);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        layoutParams.rightMargin = DisplayUtil.dpToPx(getContext(), 12);
        layoutParams.topMargin = DisplayUtil.dpToPx(getContext(), 42);
        countdownView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping skip ends the ad through the same dismiss callback the countdown uses at
                // zero.
                splashAdListener.onAdDismiss();
            }
        });
        addView(countdownView, layoutParams);
    }

    public void loadAdImage() {
        // With no image URL nothing is added and the listener gets error -80002; the same code is
        // reported when loading fails.
        if(TextUtils.isEmpty(adEntity.getImageUrl())){
            splashAdListener.onError(-80002, StringCodec.decode("\u837e\u994e\ub293\u7121\u6b85\u74af"));
            return;
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is added first, so every overlay added later on completion draws above it.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageLoader.getInstance().displayImage(adEntity.getImageUrl(), imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                splashAdListener.onError(-80002, StringCodec.decode("\u837e\u994e\ub293\u7121\u6b85\u74af"));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Show is reported only once the bitmap is displayed; overlays and the countdown
                // are set up afterwards in this order, so the countdown never starts for an image
                // that failed to load.
                splashAdListener.onAdShow();

                setupSkipView();
                setupLogo();
                setupAdBar();
                startCountdown();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
}
