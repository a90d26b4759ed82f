/*
 * Binds goods entries to item_goods cells with a rounded thumbnail, name, hot badge and formatted
 * price. Layout and ids come from the app's R, while the placeholder drawable comes from the
 * com.luck.picture.lib R.
 */
package com.sysarel.hzlp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sysarel.hzlp.http.entity.GoodsOrderBean;

import app.screen.DeviceUtils;

import java.util.List;

/**
 * Goods grid (item_goods).
 */
public class GoodsAdapter extends BaseQuickAdapter<GoodsOrderBean, BaseViewHolder> {
    public GoodsAdapter(List<GoodsOrderBean> data) {
        super(com.sysarel.hzlp.R.layout.item_goods, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsOrderBean item) {
        RoundedImageView mImg = helper.findView(com.sysarel.hzlp.R.id.item_goods_image);
        // Skips the image load once the hosting Activity is destroyed. Because of the cast, this
        // list must sit in an Activity.
        if (!DeviceUtils.isActivityDestroyed((Activity) getContext())) {
            Glide.with(getContext())
                    .load(item.getThumbnail())
                    .placeholder(R.drawable.picture_image_placeholder)
                    .error(R.drawable.picture_image_placeholder)
                    .into(mImg);
        }
        TextView mTvName = helper.findView(com.sysarel.hzlp.R.id.item_goods_name);
        TextView mTvTypeHot = helper.findView(com.sysarel.hzlp.R.id.item_goods_hot);
        if (item.getIsHot() == 1) {
            mTvTypeHot.setVisibility(View.VISIBLE);
        } else {
            // A non-hot item hides the badge with INVISIBLE, which keeps its space in the cell,
            // unlike the GONE used in BusinessGoodsAdapter.
            mTvTypeHot.setVisibility(View.INVISIBLE);
        }
        mTvName.setText(item.getGoodsName());
        helper.setText(com.sysarel.hzlp.R.id.item_goods_price, DeviceUtils.formatNumber(item.getUsdtPrice()));
    }
}
