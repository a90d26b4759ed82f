/*
 * Fills the order detail screen once from the GoodsOrderBean passed in the intent. It maps the
 * numeric order state to a label and writes the receiver, address, goods, price, payment, order
 * number, time and shipping into their text views. Last, it loads the thumbnail with Glide.
 * initData and initListener do nothing, so nothing is refreshed later.
 */
package com.sysarel.hzlp.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.GoodsOrderBean;

import app.screen.DeviceUtils;

/**
 * Details of one order, from the GoodsOrderBean an order row passes as INTENT_OBJ.
 */
public class OrderDetailActivity extends BaseActivity {

    @Override
    public int getContentId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView() {
        setTitle("订单详情");
        GoodsOrderBean bean = getIntent().getParcelableExtra(INTENT_OBJ);
        // Without a bean, only the title is set and every view keeps its layout contents.
        if (bean == null) {
            return;
        }
        String state;
        // State 0 reads as awaiting payment and 1 as paid. Both 2 and 3 read as shipped. Any other
        // value, such as 4 or -1, reads as finished.
        switch (bean.getState()) {
            case 0:
                state = "待付款";
                break;
            case 1:
                state = "已支付";
                break;
            case 2:
            case 3:
                state = "已发货";
                break;
            default:
                state = "已完成";
                break;
        }
        ((TextView) findViewById(R.id.order_detail_state)).setText(state);
        ((TextView) findViewById(R.id.order_detail_receiver)).setText(bean.getSellName() + "　" + bean.getSellPhone());
        ((TextView) findViewById(R.id.order_detail_address)).setText(bean.getSellProvince() + bean.getSellCity() + bean.getSellArea() + bean.getSellAddress());
        ((TextView) findViewById(R.id.order_detail_shop)).setText(bean.getShopName());
        ((TextView) findViewById(R.id.order_detail_goods_name)).setText(bean.getGoodsName());
        ((TextView) findViewById(R.id.order_detail_price)).setText("¥" + DeviceUtils.formatNumber(bean.getGoodsPrice()));
        ((TextView) findViewById(R.id.order_detail_count)).setText("X" + bean.getSellNumber());
        ((TextView) findViewById(R.id.order_detail_pay)).setText("实付款：" + DeviceUtils.formatNumber(bean.getPayUsdt()));
        ((TextView) findViewById(R.id.order_detail_no)).setText("订单编号：" + bean.getOrderId());
        ((TextView) findViewById(R.id.order_detail_time)).setText("下单时间：" + bean.getOrderTime());
        ((TextView) findViewById(R.id.order_detail_send)).setText("物流：" + bean.getSendName() + " " + bean.getSendNO());
        ImageView image = findViewById(R.id.order_detail_image);
        // Glide will not start a load for a destroyed activity, so the image load is skipped in
        // that case. The placeholder shows while the image loads and also when the load fails.
        if (!DeviceUtils.isActivityDestroyed(this)) {
            Glide.with(this).load(bean.getThumbnail())
                    .placeholder(R.drawable.picture_image_placeholder)
                    .error(R.drawable.picture_image_placeholder)
                    .into(image);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }
}
