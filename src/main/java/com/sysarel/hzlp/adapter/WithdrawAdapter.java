/*
 * Binds withdrawal records. Each row shows a minus-signed amount formatted by
 * DeviceUtils.formatNumber, a kind label from stype, the time, and the fee with a yuan sign. It
 * also shows a state badge whose text, text colour and background colour all come from the state
 * code; the badge background is rebuilt on every bind.
 */
package com.sysarel.hzlp.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sysarel.hzlp.R;

import app.http.response.WithdrawListResponse;
import app.screen.DeviceUtils;
import app.screen.DrawableUtils;

import java.util.List;

public class WithdrawAdapter extends BaseQuickAdapter<WithdrawListResponse.WithdrawItem, BaseViewHolder> {
    public WithdrawAdapter(List<WithdrawListResponse.WithdrawItem> data) {
        super(R.layout.item_withdraw, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, WithdrawListResponse.WithdrawItem t) {
        baseViewHolder.setText(R.id.item_withdraw_amount, "-" + DeviceUtils.formatNumber(t.getAmount()));
        // Only the codes "1", "2" and "3" set a kind label. A null stype throws
        // NullPointerException from the string switch.
        switch (t.getStype()) {
            case "1":
                baseViewHolder.setText(R.id.item_withdraw_type, "余额提现");
                break;
            case "2":
                baseViewHolder.setText(R.id.item_withdraw_type, "购物积分提现");
                break;
            case "3":
                baseViewHolder.setText(R.id.item_withdraw_type, "购物券提现");
                break;
        }
        baseViewHolder.setText(R.id.item_withdraw_time, t.getStime());
        baseViewHolder.setText(R.id.item_withdraw_fee, "¥" + t.getFee());
        TextView textView = baseViewHolder.findView(R.id.item_withdraw_state);
        int color = 0;
        // "1" means credited and "2" means refused; any other code, known or not, shows as under
        // review. The chosen background colour is kept in color for the drawable below.
        switch (t.getState()) {
            case "1":
                color = getContext().getResources().getColor(R.color.withdraw_done_bg);
                textView.setTextColor(getContext().getResources().getColor(R.color.withdraw_done_text));
                textView.setText("已到账");
                break;
            case "2":
                color = getContext().getResources().getColor(R.color.withdraw_refused_bg);
                textView.setTextColor(getContext().getResources().getColor(R.color.withdraw_refused_text));
                textView.setText("已拒绝");
                break;
            default:
                color = getContext().getResources().getColor(R.color.withdraw_review_bg);
                textView.setTextColor(getContext().getResources().getColor(R.color.withdraw_review_text));
                textView.setText("审核中");
                break;
        }
        // Only the last argument changes with the state, and the other four are fixed. So every
        // badge has the same shape and differs only in that colour.
        textView.setBackground(DrawableUtils.createGradientDrawable(Color.WHITE, 8, Color.WHITE, Color.WHITE, color));
    }
}
