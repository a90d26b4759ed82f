/*
 * Shows goods images one URL per row, loading each at its original size with RGB_565 decoding and
 * full disk caching, and skips the load once the hosting activity is destroyed.
 */
package com.sysarel.hzlp.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sysarel.hzlp.R;

import app.screen.DeviceUtils;

import java.util.List;

public class GoodsImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public GoodsImageAdapter(List<String> data) {
        super(R.layout.adapter_goods_image, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, String imgUrl) {
        ImageView imageView = baseViewHolder.findView(R.id.iv_goods_image);


        // getContext() must be an Activity for this cast to succeed.
        if (!DeviceUtils.isActivityDestroyed((Activity) getContext())) {
            // The options go onto the request manager for this context through
            // setDefaultRequestOptions, rather than onto this single request.
            RequestOptions requestOptions = new RequestOptions();
            // SIZE_ORIGINAL keeps the full-resolution bitmap, and RGB_565 uses 2 bytes per pixel
            // instead of ARGB_8888's 4, halving memory but dropping transparency.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                    //原尺寸
                    .override(Target.SIZE_ORIGINAL)
                    //设置图片格式
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                    .error(com.luck.picture.lib.R.drawable.picture_image_placeholder);
            Glide.with(getContext()).setDefaultRequestOptions(requestOptions).load(imgUrl).into(imageView);
        }
    }
}
