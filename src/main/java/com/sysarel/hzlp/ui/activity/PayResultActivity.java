package com.sysarel.hzlp.ui.activity;

import android.widget.TextView;

import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;

/**
 * Shown after an order is paid from the balance: confirms the payment and leads to the order list.
 */
public class PayResultActivity extends BaseActivity {

    @Override
    public int getContentId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initView() {
        setTitle("支付结果");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        TextView orders = findViewById(R.id.pay_result_orders);
        TextView back = findViewById(R.id.pay_result_back);
        orders.setOnClickListener(v -> {
            // The order list opens first and this screen then closes, so going back from the list
            // skips this result.
            goActivity(OrderListActivity.class);
            finish();
        });
        back.setOnClickListener(v -> finish());
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }
}
