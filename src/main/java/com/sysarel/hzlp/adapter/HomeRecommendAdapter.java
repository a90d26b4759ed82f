/*
 * Binds recommended article cells: a rounded thumbnail plus a title shown only when the item's
 * showTitle flag is 1. The image load is skipped once the hosting activity is destroyed.
 */
package com.sysarel.hzlp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sysarel.hzlp.R;

import app.http.response.ArticleListResponse;
import app.screen.DeviceUtils;

import java.util.List;

public class HomeRecommendAdapter extends BaseQuickAdapter<ArticleListResponse.ArticleItem, BaseViewHolder> {
    public HomeRecommendAdapter(List<ArticleListResponse.ArticleItem> data) {
        super(R.layout.adapter_home_recommend, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ArticleListResponse.ArticleItem item) {
        RoundedImageView img = baseViewHolder.findView(R.id.img_goods);

        // getContext() must be an Activity for this cast.
        if (!DeviceUtils.isActivityDestroyed((Activity) getContext()))
            Glide.with(getContext()).load(item.getThumbnail())
                    .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                    .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                    .into(img);
        TextView goodsTypeName = baseViewHolder.findView(R.id.tv_goods_type_name);
        // Any value other than 1 hides the title. INVISIBLE keeps its space, and the old text is
        // left in place because it cannot be seen.
        if (item.getShowTitle() == 1) {
            goodsTypeName.setVisibility(View.VISIBLE);
            goodsTypeName.setText(item.getTitle());
        } else {
            goodsTypeName.setVisibility(View.INVISIBLE);
        }
    }
}
