/*
 * Lays out a native ad as a white vertical card with the close icon beside the title. A header row
 * of title and close icon comes first, then an image sized from the card width and an aspect ratio
 * with a logo in its corner; no description is shown. Setters supply the entity, ratio, width,
 * unit id and a batch callback. render rebuilds the card, wires its click to open the ad and
 * reports the show. Callbacks carry the unit id, and the listener must be set before render
 * because it is not null-checked.
 */
package ad.splash;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mob.adsdk.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import d2.ad.AdEntity;
import app.telsanor.AdAdapter;
import app.nativead.NativeAdView;
import app.util.AdClicker;
import core.util.DisplayUtil;

public class NativeTitleAdView extends LinearLayout implements NativeAdView {
    public AdEntity adEntity;
    /**
     * Image width over height; it must be above zero, because the image height is divided by it.
     */
    public double imageRatio;
    public float width;
    public String unitId;
    public AdAdapter.AdapterBatchCallback listener;

    public NativeTitleAdView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The padding is also subtracted from the width when the image height is derived.
        int padding = DisplayUtil.dpToPx(getContext(), 17);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Only detaches the card from its parent view.
     */
    @Override
    public void destroy() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public final void buildHeader() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(HORIZONTAL);
        TextView view = new TextView(getContext());
        view.setText(adEntity.getTitle());
        view.setTextColor(0xff333333);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setMaxLines(1);
        view.setTextSize(15);
        view.setLineSpacing(DisplayUtil.dpToPx(getContext(), 3), 1);
        // Zero width with weight 1 lets the title fill the row up to 15 dp before the close icon.
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        params.rightMargin = DisplayUtil.dpToPx(getContext(), 15);
        layout.addView(view, params);
        ImageView logo = new ImageView(getContext());
        logo.setImageResource(R.mipmap.d2_ic_native_close);
        logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card detaches before the listener learns which unit closed.
                destroy();
                listener.onAdClose(unitId);
            }
        });
        layout.addView(logo);
        addView(layout);
    }

    public final void buildImageSection() {
        FrameLayout layout = new FrameLayout(getContext());
        // The height is the inner width over the ratio. At density 1, 300 dp minus 34 px of
        // padding leaves 266 px, and a ratio of 1.33 gives 200 px after truncation.
        int height = (int) ((DisplayUtil.dpToPx(getContext(), width) - getPaddingLeft() - getPaddingRight()) / imageRatio);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.topMargin = DisplayUtil.dpToPx(getContext(), 11);
        params.bottomMargin = DisplayUtil.dpToPx(getContext(), 11);
        addView(layout, params);
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().displayImage(adEntity.getImageUrl(), view);
        ImageView logo = new ImageView(getContext());
        logo.setImageResource(R.mipmap.d2_ic_logo);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.rightMargin = DisplayUtil.dpToPx(getContext(), 4);
        flp.bottomMargin = DisplayUtil.dpToPx(getContext(), 4);
        flp.gravity = Gravity.END | Gravity.BOTTOM;
        layout.addView(logo, flp);
    }

    @Override
    public void render() {
        // Children are rebuilt on each render, with the header above the image.
        removeAllViews();
        buildHeader();
        buildImageSection();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(unitId);
                // The listener hears of the click before AdClicker opens the ad.
                AdClicker.open(getContext(), adEntity);
            }
        });
        listener.onAdShow(unitId);
    }

    public void setAdEntity(AdEntity adEntity) {
        this.adEntity = adEntity;
    }

    public void setImageRatio(double imageRatio) {
        this.imageRatio = imageRatio;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setNativeExpressAdListener(AdAdapter.AdapterBatchCallback listener) {
        this.listener = listener;
    }
}
