/*
 * Binds new-goods cells with only a thumbnail and a name, and skips the image load when the
 * hosting activity is destroyed.
 */
package com.sysarel.hzlp.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.http.entity.GoodsOrderBean;

import app.screen.DeviceUtils;

import java.util.List;

public class HomeNewAdapter extends BaseQuickAdapter<GoodsOrderBean, BaseViewHolder> {
    public HomeNewAdapter(List<GoodsOrderBean> data) {
        super(R.layout.adapter_home_new, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, GoodsOrderBean item) {
        RoundedImageView img = baseViewHolder.findView(R.id.img_goods_new);


        // getContext() must be an Activity for this cast.
        if (!DeviceUtils.isActivityDestroyed((Activity) getContext()))
            Glide.with(getContext()).load(item.getThumbnail())
                    .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                    .error(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                    .into(img);


        // The name is set on every bind, even when the image load is skipped.
        baseViewHolder.setText(R.id.tv_new_name, item.getGoodsName());
    }
}
