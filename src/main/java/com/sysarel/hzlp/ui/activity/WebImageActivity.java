/*
 * Shows one remote image at full width under a title, and both the title and the URL come from the
 * launching intent's extras. Glide loads the URL without the memory cache and shows a placeholder
 * while loading and on error. When the image is ready, the listener stretches it with FIT_XY and
 * sets the view height so the picture keeps its aspect ratio at the view's current inner width.
 * The other lifecycle hooks do no work.
 */
package com.sysarel.hzlp.ui.activity;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;

import app.screen.DeviceUtils;

public class WebImageActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private ImageView mImage;
    public Point size = new Point();

    @Override
    public void initView() {
        String title = getIntent().getStringExtra(INTENT_OBJ);
        String url = getIntent().getStringExtra(INTENT_OBJ_OTHER1);
        mTitleBar = findViewById(R.id.title_bar);
        mImage = findViewById(R.id.iv_image);
        mTitleBar.setTitle(title);

        // Glide.with throws for a destroyed activity, so the load is skipped then; the title has
        // already been set.
        if (DeviceUtils.isActivityDestroyed(WebImageActivity.this)) {
            return;
        }

            //按控件可用宽度等比缩放，计算图片显示的高度
        Glide.with(this)
                .load(url).skipMemoryCache(true)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (mImage == null) {
                            return false;
                        }
                        if (mImage.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            // FIT_XY fills the whole view, so the height computed below is what
                            // keeps the picture undistorted.
                            mImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams params = mImage.getLayoutParams();
                        // Example: a 1080 px view with 20 px left and right padding gives vw 1040;
                        // a 520×780 image then gives scale 2.0, so vh is 1560 plus the top and
                        // bottom padding.
                        int vw = mImage.getWidth() - mImage.getPaddingLeft() - mImage.getPaddingRight();
                        // If the view has not been laid out yet, its width is 0, so scale is 0 and
                        // the height becomes the padding alone.
                        float scale = (float) vw / (float) resource.getIntrinsicWidth();
                        int vh = Math.round(resource.getIntrinsicHeight() * scale) + mImage.getPaddingTop() + mImage.getPaddingBottom();
                        params.height = vh;
                        mImage.setLayoutParams(params);
                        // Returning false still lets Glide put the drawable into the view itself.
                        return false;
                    }
                })
                .error(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                .into(mImage);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public int getContentId() {
        return R.layout.activity_web_image_layout;
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }
}
