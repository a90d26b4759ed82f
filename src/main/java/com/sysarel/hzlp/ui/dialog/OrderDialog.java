/*
 * A bottom sheet that confirms an order's payment. The constructor stores the total, the user's
 * funds and the order, and onCreate fills the views from them. The "¥" total always shows. The
 * order's pay mode, with its stype and mixed-pay flag, then decides which of two amount rows
 * appear, their labels, and how each amount is worked out. The close icon only dismisses the
 * sheet. Cancel dismisses it and then calls the caller's listener.
 */
package com.sysarel.hzlp.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.http.entity.GoodsOrderBean;
import com.sysarel.hzlp.http.entity.UserDataBean;

import app.screen.DeviceUtils;

public class OrderDialog extends BottomPopupView {
    private UserDataBean.UserInfoBean infoBean;
    private GoodsOrderBean orderBean;
    private View.OnClickListener mOnClickListener;
    /**
     * Total as text: shown after "¥", passed to DeviceUtils.formatNumber, and in the fallback
     * branch parsed with Double.parseDouble, so it must be numeric there.
     */
    private String moneyTotal;
    private String payType;

    public OrderDialog(@NonNull Context context, String moneyTotal, UserDataBean.UserInfoBean infoBean, GoodsOrderBean orderBean, View.OnClickListener onClickListener) {
        super(context);
        this.moneyTotal = moneyTotal;
        this.orderBean = orderBean;
        this.infoBean = infoBean;
        // The listener may be null; onCancelClick checks it before calling.
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_order;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ImageView mImageClose = findViewById(R.id.dialog_order_close);
        TextView mOrderTotal = findViewById(R.id.dialog_order_total);
        TextView mSmallTitle = findViewById(R.id.dialog_order_small_title);
        TextView mOneTitle = findViewById(R.id.dialog_order_one_title);
        TextView mTwoTitle = findViewById(R.id.dialog_order_two_title);
        TextView mOneContent = findViewById(R.id.dialog_order_one_content);
        TextView mTwoContent = findViewById(R.id.dialog_order_two_content);
        TextView mCancel = findViewById(R.id.dialog_order_cancel);

        mOrderTotal.setText("¥" + moneyTotal);


        // Cancel goes through onCancelClick so the caller hears of it; the close icon below does
        // not notify anyone.
        mCancel.setOnClickListener(v -> onCancelClick(v));
        mImageClose.setOnClickListener(v -> dismiss());
        // Concatenating with "" turns the pay mode into its string form, so the branches below
        // compare against string literals.
        payType = "" + orderBean.getPayMode();


        if (payType == null || payType.isEmpty()) {
            return;
        }

        // Mode "1" shows only the first row with the whole total. The label follows stype: 0 gives
        // points, 2 gives voucher, any other value gives balance.
        if ("1".equals(payType)) {
            mTwoTitle.setVisibility(GONE);
            mTwoContent.setVisibility(GONE);
            mOneTitle.setVisibility(VISIBLE);
            mOneContent.setVisibility(VISIBLE);
            mOneContent.setText(DeviceUtils.formatNumber(moneyTotal));
            if (orderBean.getStype() == 0) {
                mOneTitle.setText("积分支付");
                mSmallTitle.setText("积分支付");
            } else if (orderBean.getStype() == 2) {
                mOneTitle.setText("购物券支付");
                mSmallTitle.setText("购物券支付");
            } else {
                mOneTitle.setText("余额支付");
                mSmallTitle.setText("余额支付");
            }
        } else if ("2".equals(payType)) {
            mOneTitle.setVisibility(GONE);
            mOneContent.setVisibility(GONE);

            mTwoTitle.setVisibility(VISIBLE);
            mTwoContent.setVisibility(VISIBLE);
            mSmallTitle.setText("微信支付");
            mTwoContent.setText(DeviceUtils.formatNumber(moneyTotal));
        } else if ("5".equals(payType)) {
            mTwoTitle.setVisibility(GONE);
            mTwoContent.setVisibility(GONE);
            mOneTitle.setVisibility(VISIBLE);
            mOneContent.setVisibility(VISIBLE);
            mOneContent.setText(DeviceUtils.formatNumber(moneyTotal));
            mOneTitle.setText("积分支付");
            mSmallTitle.setText("积分支付");
        } else if ("6".equals(payType)) {
            mTwoTitle.setVisibility(GONE);
            mTwoContent.setVisibility(GONE);
            mOneTitle.setVisibility(VISIBLE);
            mOneContent.setVisibility(VISIBLE);
            mOneContent.setText(DeviceUtils.formatNumber(moneyTotal));
            mOneTitle.setText("购物券支付");
            mSmallTitle.setText("购物券支付");
        } else if ("99".equals(payType) || orderBean.getIs_mixed_pay() == 1) {
            mTwoTitle.setVisibility(VISIBLE);
            mTwoContent.setVisibility(VISIBLE);
            mOneTitle.setVisibility(VISIBLE);
            mOneContent.setVisibility(VISIBLE);
            mOneTitle.setText("购物券支付");
            mSmallTitle.setText("组合支付");

            // Both rows are per-unit values times quantity. Example: price 10, sellNumber 3 and
            // cash 2 give 30 in the first row and 6 in the second.
            try {
                double jf;
                int num = orderBean.getSellNumber();
                double price = orderBean.getPro_price();
                double dj = orderBean.getCash();
                mOneContent.setText(DeviceUtils.formatDecimal(price * num));
                jf = dj * num;
                mTwoContent.setText(DeviceUtils.formatDecimal(jf));

            } catch (Exception e) {

            }

        } else {
            mTwoTitle.setVisibility(VISIBLE);
            mTwoContent.setVisibility(VISIBLE);
            mOneTitle.setVisibility(VISIBLE);
            mOneContent.setVisibility(VISIBLE);
            mSmallTitle.setText("组合支付");

            // The second row gets what remains of the total after the balance is taken off, and
            // the points as well unless stype is 1. Example: total "100", usdt 30, point 50, stype
            // 0 gives rows 80 and 20; with stype 1 it gives 30 and 70. Larger funds make the
            // remainder negative.
            double jf = 0;
            // If moneyTotal does not parse, the exception is caught before any setText, so both
            // content rows keep their layout text.
            try {
                jf = Double.parseDouble(moneyTotal);
                double usdt = infoBean.getUsdt();//余额

                jf = jf - usdt;
                if (orderBean.getStype() != 1) {//非余额支付 根据积分价格算
                    double point = infoBean.getPoint();//可用积分
                    jf = jf - point;
                    mOneContent.setText(DeviceUtils.formatNumber("" + (usdt + point)));
                } else {
                    mOneContent.setText(DeviceUtils.formatNumber("" + usdt));
                }
                mTwoContent.setText(DeviceUtils.formatNumber("" + jf));

            } catch (Exception e) {

            }

        }
    }

    /**
     * The sheet is dismissed before the listener runs, and the listener receives the cancel view.
     */
    private void onCancelClick(View v) {
        dismiss();
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }

}
