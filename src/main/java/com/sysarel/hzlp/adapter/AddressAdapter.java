/*
 * Binds address entries to item_address rows: name with phone, the joined address text, a
 * manager-mode section and the default-address markers. The manager flag is shared by all rows,
 * and setManager rebinds every row so that they update together.
 */
package com.sysarel.hzlp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.http.entity.AddressDataBean;
import com.sysarel.hzlp.ui.view.SmoothCheckBox;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressDataBean.AddressListBean, BaseViewHolder> {
    private boolean isManager = false;

    public AddressAdapter(List<AddressDataBean.AddressListBean> data) {
        super(R.layout.item_address, data);
    }

    public void setManager(boolean manager) {
        isManager = manager;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, AddressDataBean.AddressListBean item) {
        helper.setText(R.id.tv_item_address_name, item.getSname() + " " + item.getPhone());
        ImageView iv_item_address_status = helper.findView(R.id.iv_item_address_status);
        TextView mTvDefault = helper.findView(R.id.tvDefault);
        SmoothCheckBox checkBox = helper.findView(R.id.address_item_cb_select);
        TextView tv_address_item_detail = helper.findView(R.id.tv_address_item_detail);
        // Province, city, area and street address are concatenated with no separator, so "A", "B",
        // "C" and "D" give "ABCD".
        tv_address_item_detail.setText(item.getProvince() + item.getCity() + item.getArea() + item.getAddress());
        RelativeLayout layout_seek = helper.findView(R.id.layout_seek);
        if (isManager) {
            layout_seek.setVisibility(View.VISIBLE);
        } else {
            layout_seek.setVisibility(View.GONE);
        }
        // Only the exact string "1" marks the default address; it sets the selected icon, checks
        // the box and shows the default label. Any other value, such as "0", gives the opposite of
        // all three.
        if (item.getIsDefault().equals("1")) {
            iv_item_address_status.setImageResource(R.drawable.ic_shopping_select);
            checkBox.setChecked(true);
            mTvDefault.setVisibility(View.VISIBLE);
        } else {
            checkBox.setChecked(false);
            iv_item_address_status.setImageResource(R.drawable.ic_shopping_nonselect);
            mTvDefault.setVisibility(View.GONE);
        }
    }
}
