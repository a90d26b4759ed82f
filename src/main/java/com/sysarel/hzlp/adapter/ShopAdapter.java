package com.sysarel.hzlp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sysarel.hzlp.http.entity.ShopBean;
import com.sysarel.hzlp.ui.view.SmoothCheckBox;

import java.util.List;

/**
 * 店铺列表选择
 */
public class ShopAdapter extends BaseQuickAdapter<ShopBean, BaseViewHolder> {
    /**
     * Holds the adapter position of the checked shop; 0 means the first row starts checked.
     */
    private int selectNum = 0;

    public ShopAdapter(List<ShopBean> data) {
        super(2131427475, data);
    }

    public int getSelectNum() {
        return selectNum;
    }

    /**
     * Redraws every row so the old and the new selection both update their check boxes.
     */
    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ShopBean t) {
        baseViewHolder.setText(2131231548, t.getShopName()+" | "+t.getShopPhone());
        // The location-failure marker string is shown as blank; any other distance text is shown
        // as is. A null distance string would throw here.
        baseViewHolder.setText(2131231549,t.getDistanceString().equals("定位失败")?"":t.getDistanceString());
        baseViewHolder.setText(2131231547, t.getShopAddress());
        SmoothCheckBox smoothCheckBox = baseViewHolder.findView(2131231546);
        // Both branches are needed because rows are recycled and a reused row may still carry a
        // previous checked state.
        if (selectNum == baseViewHolder.getLayoutPosition()) {
            smoothCheckBox.setChecked(true);
        } else {
            smoothCheckBox.setChecked(false);
        }
    }
}
