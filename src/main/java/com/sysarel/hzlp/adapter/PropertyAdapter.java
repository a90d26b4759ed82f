/*
 * Binds account log rows: remark, a signed amount coloured by direction and the time. Lists whose
 * type contains the balance label also show a current-type line and the balance after the change.
 * type is fixed at construction and feeds both that line's text and the choice to show it.
 */
package com.sysarel.hzlp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sysarel.hzlp.R;

import app.http.response.AccountLogResponse;
import app.screen.DeviceUtils;

import java.util.List;

public class PropertyAdapter extends BaseQuickAdapter<AccountLogResponse.AccountLogItem, BaseViewHolder> {
    /**
     * Must be non-null, since convert calls contains on it for every row.
     */
    private String type;

    public PropertyAdapter(List<AccountLogResponse.AccountLogItem> data, String type) {
        super(R.layout.adapter_property, data);
        this.type = type;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, AccountLogResponse.AccountLogItem item) {
        TextView tv_desc = baseViewHolder.findView(R.id.tv_desc);
        TextView tv_count = baseViewHolder.findView(R.id.tv_count);
        TextView tv_cur_type = baseViewHolder.findView(R.id.tv_cur_type);
        TextView tv_balance = baseViewHolder.findView(R.id.tv_balance);
        tv_desc.setText(item.getRemark());
        // getSign must not be null. Any sign containing "-" gives blue and a "-" prefix; anything
        // else, including an empty sign, gives yellow and "+". For example, sign "-" with amount
        // "5" shows "-" followed by formatNumber("5").
        String sign = item.getSign();
        String ext = "-";
        if (sign.contains("-")) {
            tv_count.setTextColor(getContext().getResources().getColor(R.color.subBlue));
        } else {
            tv_count.setTextColor(getContext().getResources().getColor(R.color.themeYellow));
            ext = "+";
        }

        tv_count.setText(ext + DeviceUtils.formatNumber(item.getAmount()));
        baseViewHolder.setText(R.id.tv_time, item.getStime());
        // Built from type and the item's money type, e.g. a type of "余额" gives "当前余额(" + money
        // type + ")".
        tv_cur_type.setText("当前" + type + "(" + item.getMoneyTypeString() + ")");
        tv_balance.setText(DeviceUtils.formatNumber(item.getAfterValue()));
        //统一修改文字，出现不同的布局显示
        if (type.contains("余额")) {
            tv_cur_type.setVisibility(View.VISIBLE);
            tv_balance.setVisibility(View.VISIBLE);
        } else {
            tv_cur_type.setVisibility(View.GONE);
            tv_balance.setVisibility(View.GONE);
        }
    }
}
