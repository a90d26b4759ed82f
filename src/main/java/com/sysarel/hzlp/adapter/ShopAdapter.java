/*
 * Shows a single-choice list of shops. Each row has name and phone, distance, address and a check
 * box, and only the row whose layout position equals selectNum is drawn as checked. setSelectNum
 * redraws every row, so the old check clears when a new one is set.
 */
package com.sysarel.hzlp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sysarel.hzlp.http.entity.ShopBean;
import com.sysarel.hzlp.ui.view.SmoothCheckBox;
import com.sysarel.hzlp.R;

import java.util.List;

/**
 * 店铺列表选择
 */
public class ShopAdapter extends BaseQuickAdapter<ShopBean, BaseViewHolder> {
    /**
     * Layout position of the checked row. It starts at 0, so the first shop shows as chosen before
     * any selection, and a value outside the list checks none.
     */
    private int selectNum = 0;

    public ShopAdapter(List<ShopBean> data) {
        super(R.layout.item_shop, data);
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ShopBean t) {
        baseViewHolder.setText(R.id.item_shop_name, t.getShopName()+" | "+t.getShopPhone());
        // The placeholder 定位失败 becomes an empty string, so rows with no location show no distance.
        // equals is called on the returned value, so it must not be null.
        baseViewHolder.setText(R.id.item_shop_distance,t.getDistanceString().equals("定位失败")?"":t.getDistanceString());
        baseViewHolder.setText(R.id.item_shop_address, t.getShopAddress());
        SmoothCheckBox smoothCheckBox = baseViewHolder.findView(R.id.item_shop_check);
        if (selectNum == baseViewHolder.getLayoutPosition()) {
            smoothCheckBox.setChecked(true);
        } else {
            smoothCheckBox.setChecked(false);
        }
    }
}
