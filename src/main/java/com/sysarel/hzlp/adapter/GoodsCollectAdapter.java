/*
 * Binds goods rows for a collection list with a manage mode: each row shows a thumbnail, stock,
 * name, price, an optional rebate label and, in manage mode, a checkbox. The checked state lives
 * on each GoodsOrderBean, and convert redraws every row from it. Both setAllChecked and a tap on a
 * row's checkbox write that state to the item. setManager and setAllChecked refresh every row
 * through notifyDataSetChanged. Each checkbox change is also passed, as the checkbox view, to the
 * listener set with setOnClickListener.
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
import com.sysarel.hzlp.ui.view.SmoothCheckBox;

import app.screen.DeviceUtils;

import java.util.List;

public class GoodsCollectAdapter extends BaseQuickAdapter<GoodsOrderBean, BaseViewHolder> {
    /**
     * While true, convert shows the checkbox on every row; the default false hides them all.
     */
    private boolean isManager = false;
    /**
     * Optional; while null, a checkbox change only updates the item.
     */
    private View.OnClickListener onClickListener;

    public GoodsCollectAdapter(List<GoodsOrderBean> data) {
        super(R.layout.adapter_goods_collect, data);
    }

    /**
     * The item is updated before the listener runs, so a listener that reads getData() already
     * sees the new state.
     */
    private void onCheckChanged(GoodsOrderBean item, SmoothCheckBox view, boolean isChecked) {
        item.setChecked(isChecked);
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }

    /**
     * Sets the flag on every item and then redraws all rows; an empty list only triggers the
     * refresh.
     */
    public void setAllChecked(boolean isChecked) {
        for (GoodsOrderBean goodsOrderBean : getData()) {
            goodsOrderBean.setChecked(isChecked);
        }
        notifyDataSetChanged();
    }

    public void setManager(boolean manager) {
        isManager = manager;
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, GoodsOrderBean item) {
        SmoothCheckBox smoothCheckBox = baseViewHolder.findView(R.id.box_goods);
        TextView tv_hot = baseViewHolder.findView(R.id.tv_hot);
        RoundedImageView riv_thumbnail = baseViewHolder.findView(R.id.riv_thumbnail);
        // getContext() must be an Activity, or the cast throws ClassCastException; the image load
        // is skipped once that activity is destroyed.
        if (!DeviceUtils.isActivityDestroyed((Activity) getContext()))
            Glide.with(getContext())
                    .load(item.getThumbnail())
                    .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                    .error(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                    .into(riv_thumbnail);
        baseViewHolder.setText(R.id.tv_stock, "库存  " + item.getScount());
        baseViewHolder.setText(R.id.tv_goods_name, item.getGoodsName());
        baseViewHolder.setText(R.id.tv_goods_price, DeviceUtils.formatNumber(item.getUsdtPrice()));
        TextView tv_return = baseViewHolder.findView(R.id.tv_rebate);
        // The rebate label is hidden when stype is 0; its text is still set below either way.
        if (item.getStype() == 0) {
            tv_return.setVisibility(View.GONE);
        } else {
            tv_return.setVisibility(View.VISIBLE);
        }
        tv_return.setText("返佣" + item.getPowerNumber() + "倍");
        //首个热销标签
        if (item.getIsHot() == 1 && baseViewHolder.getLayoutPosition() == 0) {
            // The hot badge appears only at layout position 0, so a hot item anywhere else shows
            // none.
            tv_hot.setVisibility(View.VISIBLE);
        } else {
            tv_hot.setVisibility(View.GONE);
        }
        smoothCheckBox.setChecked(item.isChecked());
        if (isManager) {
            smoothCheckBox.setVisibility(View.VISIBLE);
        } else {
            smoothCheckBox.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so a recycled checkbox reports changes for the
        // item it currently shows.
        smoothCheckBox.setOnCheckedChangeListener((checkBox, isChecked) -> onCheckChanged(item, checkBox, isChecked));
    }
}
