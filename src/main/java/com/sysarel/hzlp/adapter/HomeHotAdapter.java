/*
 * Binds hot-goods cells with a thumbnail, name, formatted price and a hot badge, and skips the
 * image load when the hosting activity (getContext() cast to Activity) is destroyed.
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
import com.sysarel.hzlp.http.entity.GoodsOrderBean;

import app.screen.DeviceUtils;

import java.util.List;

public class HomeHotAdapter extends BaseQuickAdapter<GoodsOrderBean, BaseViewHolder> {
    public HomeHotAdapter(List<GoodsOrderBean> data) {
        super(R.layout.adapter_home_hot, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, GoodsOrderBean item) {
        RoundedImageView img = baseViewHolder.findView(R.id.img_goods_pic);

        // The cast requires getContext() to be an Activity.
        if (!DeviceUtils.isActivityDestroyed((Activity) getContext()))
            Glide.with(getContext()).load(item.getThumbnail())
                    .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                    .error(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                    .into(img);
        TextView tv_goods_name = baseViewHolder.findView(R.id.tv_hot_goods_name);
        TextView tv_hot = baseViewHolder.findView(R.id.tv_good_hot);
        // INVISIBLE rather than GONE keeps the badge's space, so hot and non-hot cells lay out the
        // same.
        if (item.getIsHot() == 1) {
            tv_hot.setVisibility(View.VISIBLE);
        } else {
            tv_hot.setVisibility(View.INVISIBLE);
        }
        tv_goods_name.setText(item.getGoodsName());
        // The price string from getUsdtPrice is passed through DeviceUtils.formatNumber before
        // display.
        baseViewHolder.setText(R.id.tv_hot_price, DeviceUtils.formatNumber(item.getUsdtPrice()));
    }
}
