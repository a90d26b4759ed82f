/*
 * Shows the user's three asset kinds (the usdt, point and coupon figures of a WithdrawDataBean),
 * each as a total, an available part and a frozen part. initView binds the views, and initData
 * posts the "GetFee" request and fills them from the response. The response bean is kept in
 * dataBean and handed on to the withdraw and transfer screens. Those actions first read the
 * "paypass" int from the default MMKV store and send the user to PayPassActivity while it is 0.
 */
package com.sysarel.hzlp.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.WithdrawDataBean;
import com.tencent.mmkv.MMKV;

import app.http.ApiConfig;
import app.http.HttpData;
import app.screen.DeviceUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jaeger.library.StatusBarUtil;

public class PropertyActivity extends BaseActivity {

    private TextView mDetail;
    private TextView mMoney;
    private TextView mFree;
    private TextView mFrozen;
    private TextView mMoneyPoint;
    private TextView mFreePoint;
    private TextView mFrozenPoint;
    private TitleBar mTitleBar;
    private TextView mWithdraw;
    private TextView mWithdrawPoint;
    private TextView mMoneyCoupon;
    private TextView mWithdrawCoupon;
    private TextView mFreeCoupon;
    private TextView mFrozenCoupon;
    private TextView mTransfer;
    /**
     * Stays null until the first successful GetFee response and is passed on as received to
     * WithdrawActivity and TransferActivity.
     */
    private WithdrawDataBean dataBean;
    /**
     * Default MMKV instance, read only for the "paypass" flag before withdraw or transfer.
     */
    private MMKV kv;

    @Override
    public int getContentId() {
        return R.layout.activity_property;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparentForImageView(this, statusView);
        StatusBarUtil.setLightMode(this);
        kv = MMKV.defaultMMKV();
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle("我的资产");
        mDetail = findViewById(R.id.property_details);
        mMoney = findViewById(R.id.property_money);
        mWithdraw = findViewById(R.id.property_withdraw);
        mFree = findViewById(R.id.property_money_free);
        mFrozen = findViewById(R.id.property_money_freezing);
        mMoneyPoint = findViewById(R.id.property_point);
        mWithdrawPoint = findViewById(R.id.property_withdraw_point);
        mFreePoint = findViewById(R.id.property_point_free);
        mFrozenPoint = findViewById(R.id.property_point_freezing);
        mMoneyCoupon = findViewById(R.id.property_coupon);
        mTransfer = findViewById(R.id.property_transfer);
        mWithdrawCoupon = findViewById(R.id.property_withdraw_coupon);
        mFreeCoupon = findViewById(R.id.property_coupon_free);
        mFrozenCoupon = findViewById(R.id.property_coupon_freezing);
        // On notched devices the title bar is padded down by the status bar height, because the
        // status bar is made transparent over the content above.
        if (DeviceUtils.hasNotch(this)){
            mTitleBar.setPadding(0,DeviceUtils.getStatusBarHeight(this),0,0);
        }
    }

    @Override
    public void initData() {
        // Both a non-success code and a transport failure only show a toast, so the views keep
        // whatever text the layout gave them.
        EasyHttp.post(this).api("GetFee").request(new HttpCallback<HttpData<WithdrawDataBean>>(this){
            @Override
            public void onSucceed(HttpData<WithdrawDataBean> response) {
                if (response.getCode() != ApiConfig.NET_SUCCESS){
                    ToastUtils.show(response.getMsg());
                    return;
                }
                // The bean is stored before any view is filled, so the withdraw and transfer
                // buttons see the same data that is on screen.
                dataBean = response.getData();
                // Each total is available plus frozen, formatted by DeviceUtils.formatNumber; for
                // example usdt 10.5 with 2.0 frozen shows a total of 12.5.
                mMoney.setText(DeviceUtils.formatNumber(""+(dataBean.getUsdt() + dataBean.getUsdtFreezing())));
                mFree.setText(DeviceUtils.formatNumber(""+dataBean.getUsdt()));
                mFrozen.setText(DeviceUtils.formatNumber(""+dataBean.getUsdtFreezing()));
                mMoneyPoint.setText(DeviceUtils.formatNumber(""+(dataBean.getPoint() + dataBean.getPointFreezing())));
                mFreePoint.setText(DeviceUtils.formatNumber(""+dataBean.getPoint()));
                mFrozenPoint.setText(DeviceUtils.formatNumber(""+dataBean.getPointFreezing()));
                // Coupon figures are set from plain string concatenation, without formatNumber,
                // unlike the usdt and point rows.
                mMoneyCoupon.setText(""+(dataBean.getCoupon() + dataBean.getCouponFreezing()));
                mFreeCoupon.setText(""+dataBean.getCoupon());
                mFrozenCoupon.setText(""+dataBean.getCouponFreezing());
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public void initListener() {
        mDetail.setOnClickListener(this::openDetail);
        mWithdraw.setOnClickListener(this::onWithdrawClick);
        mWithdrawPoint.setOnClickListener(this::onWithdrawPointClick);
        mWithdrawCoupon.setOnClickListener(this::onWithdrawCouponClick);
        mTransfer.setOnClickListener(this::onTransferClick);
    }

    @Override
    public void rightClick(View v) {
        goActivity(WithdrawListActivity.class);
    }

    @Override
    public boolean isBackRefresh() {
        return true;
    }

    private void openDetail(View v){
        goActivity(PropertyListActivity.class);
    }

    // A stored "paypass" value of 0 means no payment password has been set yet
    private void checkPayPass(String s){
        if (kv.decodeInt("paypass") == 0){
            ToastUtils.show("请先设置支付密码");
            goActivity(PayPassActivity.class);
        }else {
            // The caller's asset label s goes along with dataBean, so one withdraw screen serves
            // all three asset kinds; the last argument is null.
            goActivity(WithdrawActivity.class,s,dataBean,null);
        }
    }

    private void onWithdrawClick(View v){
        // Each withdraw button differs only in the asset label it hands to checkPayPass.
        checkPayPass("余额");
    }

    private void onWithdrawPointClick(View v){
        checkPayPass("购物积分");
    }

    private void onWithdrawCouponClick(View v){
        checkPayPass("购物券");
    }

    private void onTransferClick(View v){
        // Same payment-password gate as checkPayPass, but a transfer gets only dataBean and no
        // asset label.
        if (kv.decodeInt("paypass") == 0){
            ToastUtils.show("请先设置支付密码");
            goActivity(PayPassActivity.class);
        }else {
            goActivity(TransferActivity.class,dataBean);
        }
    }
}
