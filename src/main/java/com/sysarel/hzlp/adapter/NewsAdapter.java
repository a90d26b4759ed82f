/*
 * Binds news rows with a thumbnail, the title and the creation time string exactly as the item
 * returns it; the image load is skipped once the hosting activity is destroyed.
 */
package com.sysarel.hzlp.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sysarel.hzlp.R;

import app.http.response.ArticleListResponse;
import app.screen.DeviceUtils;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<ArticleListResponse.ArticleItem, BaseViewHolder> {
    public NewsAdapter(List<ArticleListResponse.ArticleItem> data) {
        super(R.layout.adapter_news, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ArticleListResponse.ArticleItem item) {
        RoundedImageView img = baseViewHolder.findView(R.id.img_new);

        // The cast requires getContext() to be an Activity.
        if (!DeviceUtils.isActivityDestroyed((Activity) getContext()))
            Glide.with(getContext())
                    .load(item.getThumbnail())
                    // colour resource used as placeholder and error image
                    .placeholder(R.color.gray_placeholder)
                    .error(R.color.gray_placeholder)
                    .into(img);

        // Title and time are set on every bind, whether or not the image loaded.
        baseViewHolder.setText(R.id.tv_new_title, item.getTitle());
        baseViewHolder.setText(R.id.tv_new_times, item.getCreateTime());
    }
}
