/*
 * Builds a white horizontal banner for one ad entity: a square icon, a title-and-description
 * column, and a column with a close button above a logo. Callers set the entity, listener and
 * height, then call render. render rebuilds all children, makes the whole row open the ad on click
 * and reports the show. The listener is called without a null check in render and in both click
 * handlers, so it must be set first.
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
import androidx.appcompat.widget.LinearLayoutCompat;

import com.mob.adsdk.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import d2.ad.AdEntity;
import app.telsanor.AdAdapter;
import app.util.AdClicker;
import core.util.DisplayUtil;

public class BannerAdView extends LinearLayout {
    public AdEntity adEntity;
    /**
     * Banner height in dp, from setHeight; it is read only while render builds children, so it
     * must be set before that.
     */
    public float height;
    public AdAdapter.BannerListener listener;

    public BannerAdView(@NonNull Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = DisplayUtil.dpToPxRounded(getContext(), 3);
        setPadding(0, padding, 0, padding);
    }

    public final void buildTextSection() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(VERTICAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        TextView view = new TextView(getContext());
        view.setText(adEntity.getTitle());
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setLines(1);
        view.setTextSize(15);
        view.setTextColor(0xff333333);
        layout.addView(view);
        view = new TextView(getContext());
        view.setText(adEntity.getDescription());
        view.setEllipsize(TextUtils.TruncateAt.END);
        // Banners 80 dp or taller allow two description lines; lower ones allow one.
        view.setMaxLines(height >= 80 ? 2 : 1);
        view.setTextSize(11);
        view.setTextColor(0xff666666);
        LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtil.dpToPx(getContext(), 1);
        layout.addView(view, params);
        // Zero width with weight 1 gives the text column all the space between the icon and the
        // corner column; the 20 dp right margin keeps it clear of the close icon.
        params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.leftMargin = DisplayUtil.dpToPx(getContext(), 10);
        params.rightMargin = DisplayUtil.dpToPx(getContext(), 20);
        addView(layout, params);
    }

    public final void buildIconView() {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The icon is square and capped at 44 dp: a 60 dp banner gets 44 dp, a 30 dp one gets 30
        // dp.
        int size = DisplayUtil.dpToPx(getContext(), Math.min(height, 44));
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = DisplayUtil.dpToPx(getContext(), 5);
        addView(view, params);
        ImageLoader.getInstance().displayImage(adEntity.getIconUrl(), view);
    }

    public final void buildCornerIcons() {
        FrameLayout layout = new FrameLayout(getContext());
        // A full-height column lets the close icon sit at its top and the logo at its bottom, both
        // 2 dp from the edges.
        addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int margin = DisplayUtil.dpToPx(getContext(), 2);
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.mipmap.d2_ic_banner_close);
        int size = DisplayUtil.dpToPx(getContext(), 15);
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(size, size);
        fp.gravity = Gravity.TOP | Gravity.END;
        fp.rightMargin = margin;
        fp.topMargin = margin;
        layout.addView(view, fp);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner detaches itself before telling the listener it closed.
                ViewParent parent = getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(BannerAdView.this);
                }
                listener.onAdClose();
            }
        });
        view = new ImageView(getContext());
        view.setImageResource(R.mipmap.d2_ic_logo_banner);
        fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fp.gravity = Gravity.BOTTOM | Gravity.END;
        fp.rightMargin = margin;
        fp.bottomMargin = margin;
        layout.addView(view, fp);
    }

    public void render() {
        // Clearing first lets render run again, for example after a new entity, without stacking a
        // second row of views.
        removeAllViews();
        buildIconView();
        buildTextSection();
        buildCornerIcons();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
                // The listener hears of the click before AdClicker opens the ad.
                AdClicker.open(getContext(), adEntity);
            }
        });
        listener.onAdShow();
    }

    public void setAdEntity(AdEntity adEntity) {
        this.adEntity = adEntity;
    }

    public void setBannerAdListener(AdAdapter.BannerListener listener) {
        this.listener = listener;
    }

    public void setHeight(float min, float height) {
        this.height = height;
    }
}
