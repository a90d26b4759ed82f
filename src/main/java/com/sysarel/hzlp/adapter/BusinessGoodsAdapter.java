/*
 * Binds goods entries to item_business_goods rows: thumbnail, name, a stock-and-sales line,
 * formatted price and a hot badge. Layout and ids come from the app's R, while the placeholder
 * drawable comes from the com.luck.picture.lib R.
 */
package com.sysarel.hzlp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.R;
import com.sysarel.hzlp.http.entity.GoodsOrderBean;

import app.screen.DeviceUtils;

import java.util.List;

/**
 * Goods list for the business view (item_business_goods).
 */
public class BusinessGoodsAdapter extends BaseQuickAdapter<GoodsOrderBean, BaseViewHolder> {
    public BusinessGoodsAdapter(List<GoodsOrderBean> data) {
        super(com.sysarel.hzlp.R.layout.item_business_goods, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsOrderBean item) {
        ImageView mImg = helper.findView(com.sysarel.hzlp.R.id.item_business_goods_image);
        // getContext() is cast to Activity, so the list must live in an Activity. The image load
        // is skipped once that Activity is destroyed, because Glide refuses to start a load for a
        // destroyed Activity.
        if (!DeviceUtils.isActivityDestroyed((Activity) getContext())) {
            Glide.with(getContext())
                    .load(item.getThumbnail())
                    .error(R.drawable.picture_image_placeholder)
                    .placeholder(R.drawable.picture_image_placeholder)
                    .into(mImg);
        }
        helper.setText(com.sysarel.hzlp.R.id.goodsName, item.getGoodsName());
        helper.setText(com.sysarel.hzlp.R.id.mTvCount, "库存 " + item.getScount() + "  销量 " + item.getSellCount());
        helper.setText(com.sysarel.hzlp.R.id.item_business_goods_price, DeviceUtils.formatNumber(item.getUsdtPrice()));
        TextView mTvHot = helper.findView(com.sysarel.hzlp.R.id.item_business_goods_hot);
        if (item.getIsHot() == 1) {
            mTvHot.setVisibility(View.VISIBLE);
        } else {
            // A non-hot item, meaning isHot is anything other than 1, removes the badge with GONE,
            // so the badge takes no space.
            mTvHot.setVisibility(View.GONE);
        }
    }
}
