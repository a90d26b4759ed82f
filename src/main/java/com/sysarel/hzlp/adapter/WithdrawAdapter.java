package com.sysarel.hzlp.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.http.response.WithdrawListResponse;
import app.screen.DeviceUtils;
import app.screen.DrawableUtils;

import java.util.List;

public class WithdrawAdapter extends BaseQuickAdapter<WithdrawListResponse.WithdrawItem, BaseViewHolder> {
    public WithdrawAdapter(List<WithdrawListResponse.WithdrawItem> data) {
        super(2131427478, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, WithdrawListResponse.WithdrawItem t) {
        // Amounts are shown with a leading minus because every row is money leaving the account.
        baseViewHolder.setText(2131231561, "-" + DeviceUtils.formatNumber(t.getAmount()));
        // Only types "1" to "3" set a label; any other type leaves the view unchanged, so a
        // recycled row may keep an earlier row's label.
        switch (t.getStype()) {
            case "1":
                baseViewHolder.setText(2131231562, "余额提现");
                break;
            case "2":
                baseViewHolder.setText(2131231562, "购物积分提现");
                break;
            case "3":
                baseViewHolder.setText(2131231562, "购物券提现");
                break;
        }
        baseViewHolder.setText(2131231564, t.getStime());
        baseViewHolder.setText(2131231560, "¥" + t.getFee());
        TextView textView = baseViewHolder.findView(2131231563);
        int color = 0;
        // State "1" and "2" get fixed styles; any other state, including null-free unknown codes,
        // is shown as pending review. A null state throws here.
        switch (t.getState()) {
            case "1":
                color = getContext().getResources().getColor(2131034213);
                textView.setTextColor(getContext().getResources().getColor(2131034180));
                textView.setText("已到账");
                break;
            case "2":
                color = getContext().getResources().getColor(2131034242);
                textView.setTextColor(getContext().getResources().getColor(2131034218));
                textView.setText("已拒绝");
                break;
            default:
                color = getContext().getResources().getColor(2131034228);
                textView.setTextColor(getContext().getResources().getColor(2131034195));
                textView.setText("审核中");
                break;
        }
        // The fill color chosen above becomes the badge background with radius 8; the other color
        // arguments are white.
        textView.setBackground(DrawableUtils.createGradientDrawable(Color.WHITE, 8, Color.WHITE, Color.WHITE, color));
    }
}
