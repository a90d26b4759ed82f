/*
 * Lists activation goods in item_activation_package rows and lets at most one be selected. The
 * selection is held as a position in checkPosition, with -1 meaning none. setCheckPosition changes
 * it and rebinds every row, and convert draws each box from it.
 */
package com.sysarel.hzlp.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sysarel.hzlp.http.entity.GoodsOrderBean;
import com.sysarel.hzlp.ui.view.SmoothCheckBox;

import app.screen.DeviceUtils;

import java.util.List;

public class FansActivateGoodsAdapter extends BaseQuickAdapter<GoodsOrderBean, BaseViewHolder> {
    private int checkPosition = -1;

    public FansActivateGoodsAdapter(List<GoodsOrderBean> data) {
        super(com.sysarel.hzlp.R.layout.item_activation_package, data);
    }

    /**
     * Returns null when nothing is selected, otherwise the item at the stored position.
     */
    public GoodsOrderBean getCheckedItem() {
        if (checkPosition == -1) {
            return null;
        }
        return getItem(checkPosition);
    }
    /**
     * Choosing the selected position again clears it. With 2 selected, calling with 2 gives -1 and
     * calling with 4 moves the selection to 4; the full rebind unchecks the old row.
     */
    public void setCheckPosition(int checkPosition) {
        if (this.checkPosition == checkPosition) {
            this.checkPosition = -1;
        } else {
            this.checkPosition = checkPosition;
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsOrderBean item) {
        SmoothCheckBox checkBox = helper.findView(com.sysarel.hzlp.R.id.item_activation_check);
        if (helper.getLayoutPosition() == checkPosition) {
            checkBox.setChecked(true, false);
        } else {
            checkBox.setChecked(false, false);
        }
        // The box is disabled, so the state it shows comes from checkPosition alone.
        checkBox.setEnabled(false);
        RoundedImageView mImg = helper.findView(com.sysarel.hzlp.R.id.item_activation_image);
        if (!DeviceUtils.isActivityDestroyed((Activity) getContext())) {
            Glide.with(getContext())
                    .load(item.getThumbnail())
                    .placeholder(R.drawable.picture_image_placeholder)
                    .error(R.drawable.picture_image_placeholder)
                    .into(mImg);
        }
        TextView mTvName = helper.findView(com.sysarel.hzlp.R.id.item_activation_name);
        mTvName.setText(item.getGoodsName());
        helper.setText(com.sysarel.hzlp.R.id.item_activation_price, DeviceUtils.formatNumber(item.getUsdtPrice()));
    }
}
