/*
 * Binds order rows: thumbnail, shop and goods names, unit and total price, quantity, a status
 * label with its action buttons, a hot badge, an online or offline label, payment time and order
 * id. The status from getState picks the label and buttons. State 0 gets the pending-payment
 * label, 1 the paid label, 2 and 3 the shipped label, and any other value the completed label. The
 * image load is skipped once the hosting activity is destroyed.
 */
package com.sysarel.hzlp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.http.entity.GoodsOrderBean;

import app.screen.DeviceUtils;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<GoodsOrderBean, BaseViewHolder> {
    public OrderAdapter(@Nullable List<GoodsOrderBean> data) {
        super(R.layout.adapter_order_all, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, GoodsOrderBean orderBean) {
        RoundedImageView thumbnail;
        thumbnail = baseViewHolder.findView(R.id.riv_order_thumbnail);
        // getContext() must be an Activity for this cast.
        if (!DeviceUtils.isActivityDestroyed((Activity) getContext())) {
            Glide.with(getContext())
                    .load(orderBean.getThumbnail())
                    .error(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                    .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                    .into(thumbnail);
        }

        baseViewHolder.setText(R.id.tv_shop_name, orderBean.getShopName());
        baseViewHolder.setText(R.id.tv_order_goods_name, orderBean.getGoodsName());
        // The goods price arrives as a string. If parsing fails, including a null price, the
        // exception is caught and both price lines keep whatever text the row held before.
        try {
            double price = Double.parseDouble(orderBean.getGoodsPrice());
            baseViewHolder.setText(R.id.tv_goods_spec, "¥ | " + DeviceUtils.formatNumber(price + ""));

            // The total is unit price times sellNumber. For example, price "12.5" and 3 items give
            // 37.5, which is turned into the string "37.5" before formatting.
            baseViewHolder.setText(R.id.tv_original_price, "总价" + DeviceUtils.formatNumber((price * orderBean.getSellNumber()) + "") + "元");
        } catch (Exception e) {
        }

        // Quantity shows twice: as "X3" beside the goods and as "共3件" in the summary, for 3 items.
        baseViewHolder.setText(R.id.tv_goods_count, "X" + orderBean.getSellNumber());
        baseViewHolder.setText(R.id.tv_goods_real_count, "共" + orderBean.getSellNumber() + "件");
        TextView tv_order_state = baseViewHolder.findView(R.id.tv_order_state);
        RelativeLayout rl_return = baseViewHolder.findView(R.id.rl_rebate);
        TextView view_to_pay = baseViewHolder.findView(R.id.view_to_pay);
        TextView view_cancel_order = baseViewHolder.findView(R.id.view_cancel_order);
        TextView view_hurry_pay = baseViewHolder.findView(R.id.view_hurry_order);
        // State 0 shows the pay and cancel buttons, keeps the remind button's space with INVISIBLE
        // and hides the rebate row. The real-paid line is not set in this branch.
        if (orderBean.getState() == 0) {
            tv_order_state.setText("待付款");
            rl_return.setVisibility(View.GONE);
            view_to_pay.setVisibility(View.VISIBLE);
            view_cancel_order.setVisibility(View.VISIBLE);
            view_hurry_pay.setVisibility(View.INVISIBLE);
        } else if (orderBean.getState() == 1 || orderBean.getState() == 2 || orderBean.getState() == 3) {
            // States 1 to 3 show the paid amount and the rebate row, and offer only the remind
            // button. State 1 reads as paid; 2 and 3 both read as shipped.
            baseViewHolder.setText(R.id.tv_real_price, "实付款：" + DeviceUtils.formatNumber(orderBean.getPayUsdt()));
            if (orderBean.getState() == 1) {
                tv_order_state.setText("已支付");
            } else {
                tv_order_state.setText("已发货");
            }
            rl_return.setVisibility(View.VISIBLE);
            view_to_pay.setVisibility(View.INVISIBLE);
            view_cancel_order.setVisibility(View.INVISIBLE);
            view_hurry_pay.setVisibility(View.VISIBLE);
        } else {
            // Any state other than 0 to 3 counts as completed. The rebate row follows stype, with
            // 0 hiding it, and every action button is made invisible.
            baseViewHolder.setText(R.id.tv_real_price, "实付款：" + DeviceUtils.formatNumber(orderBean.getPayUsdt()));
            tv_order_state.setText("已完成");
            if (orderBean.getStype() == 0) {
                rl_return.setVisibility(View.GONE);
            } else {
                rl_return.setVisibility(View.VISIBLE);
            }
            view_to_pay.setVisibility(View.INVISIBLE);
            view_cancel_order.setVisibility(View.INVISIBLE);
            view_hurry_pay.setVisibility(View.INVISIBLE);
        }

        //热销标签
        TextView tv_hot = baseViewHolder.findView(R.id.tv_order_hot);
        // Unlike the collection list, the hot badge here does not depend on the row's position.
        if (orderBean.getIsHot() == 1) {
            tv_hot.setVisibility(View.VISIBLE);
        } else {
            tv_hot.setVisibility(View.GONE);
        }

        // offlineFlag 1 gives the offline-order label; any other value gives the online-order
        // label.
        if (orderBean.getOfflineFlag() == 1) {
            baseViewHolder.setText(R.id.tv_goods_type, "线下订单");
        } else {
            baseViewHolder.setText(R.id.tv_goods_type, "线上订单");
        }
        baseViewHolder.setText(R.id.tv_order_time, orderBean.getPayTime());
        baseViewHolder.setText(R.id.tv_order_no, orderBean.getOrderId());


    }
}
