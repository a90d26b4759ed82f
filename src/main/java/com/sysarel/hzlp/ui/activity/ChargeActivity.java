/*
 * Lets the user top up their balance: an amount is posted as a TopUp order, the returned payment
 * parameters are passed to the WeChat SDK, and the outcome arrives later as a local broadcast.
 * doWeChatPay registers PayResultReceiver just before sending the pay request, so the receiver is
 * listening by the time a result can come back. The receiver handles one result and then
 * unregisters itself; onDestroy also unregisters it if no result ever arrived. A successful top-up
 * posts an EventBus event and closes the screen.
 */
package com.sysarel.hzlp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.UserDataBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.PayOrderRequest;
import app.http.response.PayResponse;
import app.http.response.WxPayParams;
import app.screen.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

public class ChargeActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private TextView mLab;
    private EditText mMoney;
    private TextView mSend;
    private TextView mNext;

    /**
     * User record passed in through the intent; it supplies the balance shown in the label.
     */
    private UserDataBean.UserInfoBean infoBean;


    /**
     * The broadcast action and extra key the receiver listens for; a result broadcast must use
     * exactly these strings to be handled here.
     */
    public static final String WECHAT_PAY_RESULT_ACTION = "com.sysarel.hzlp.WECHAT_PAY_RESULT_ACTION";
    public static final String WECHAT_PAY_RESULT_EXTRA ="com.sysarel.hzlp.WECHAT_PAY_RESULT_EXTRA";

    /**
     * Result codes read from the broadcast extra; the receiver gives only 0 and -2 their own
     * branches, and every other value is reported as a failure.
     */
    public static final int COMMON_PAY_OK = 0; //支付成功
    public static final int COMMON_PAY_ERR = - 1; //支付错误
    public static final int COMMON_USER_CACELED_ERR = - 2; //用户取消支付
    public static final int COMMON_NETWORK_NOT_AVAILABLE_ERR = 1; //网络不可用
    public static final int COMMON_REQUEST_TIME_OUT_ERR = 2; //请求超时

    private static final int PAY_RESULT_MSG = 0; //支付结果通知


    /**
     * Both are null whenever no receiver is registered, and unRegisterPayResultBroadcast acts only
     * when both are set.
     */
    private LocalBroadcastManager localBroadcastManager = null;
    private PayResultReceiver payResultReceiver = null;

    @Override
    public void initView() {
        infoBean = getIntent().getParcelableExtra(INTENT_OBJ);
        mTitleBar = findViewById(R.id.title_bar);
        com.jaeger.library.StatusBarUtil.setTransparentForImageView(this,statusView);
        com.jaeger.library.StatusBarUtil.setDarkMode(this);
        mSend = findViewById(R.id.charge_send);
        mMoney = findViewById(R.id.charge_money);
        mLab = findViewById(R.id.charge_lab);
        mNext = findViewById(R.id.charge_next);
        mTitleBar.setTitleColor(Color.WHITE);
        
        // Without a user record, setup stops after the views are bound, so the balance label and
        // the title are not filled in.
        if (infoBean == null)return;
        mLab.setText("当前余额 ￥"+ DeviceUtils.formatNumber(infoBean.getUsdt()+""));
        mMoney.setText(DeviceUtils.formatNumber(infoBean.getTop_up()));
        mTitleBar.setTitle("余额充值");
        mMoney.setEnabled(true);
        mSend.setVisibility(View.GONE);
        // Clears the amount that was just written, so the user starts from an empty field.
        mMoney.setText("");
    }

    @Override
    public void initListener() {
        mNext.setOnClickListener(v -> requestTopUp(v));
    }

    @Override
    public void initData() {

    }

    //余额充值
    private void requestTopUp(View v){
        // Only emptiness is checked; the trimmed text is sent as typed, without being parsed as a
        // number.
        if (mMoney.getText().toString().trim().isEmpty()){
            ToastUtils.show("请输入金额");
            return;
        }
        PayOrderRequest request = new PayOrderRequest();
        request.setApi("TopUp");
        request.setAmount(mMoney.getText().toString().trim());
        request.setPayMode("2");
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<PayResponse>>(this) {
            @Override
            public void onSucceed(HttpData<PayResponse> data) {
                // A server-side error code shows the server's message and starts no payment.
                if (data.getCode() != ApiConfig.NET_SUCCESS){
                    ToastUtils.show(data.getMsg());
                    return;
                }
                // If the response carries no pay parameters, doWeChatPay returns at once and shows
                // nothing.
                doWeChatPay(data.getData().getPayRes());
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }
    public void doWeChatPay(WxPayParams params) {
        // Without parameters there is nothing to sign, so no receiver is registered and no request
        // is sent.
        if (params == null) {
            return;
        }
        PayReq req = new PayReq();
        req.appId = params.getAppid();
        req.partnerId = params.getMchId();
        req.prepayId = params.getPrepayId();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = params.getNonceStr();
        req.timeStamp = params.getTimeStamp();
        req.sign = params.getSign();
        // When the client app is missing, the method returns before registering the receiver, so
        // no broadcast listener is left waiting.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), params.getAppid(), true);
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtils.show("没有安装微信客户端");
            return;
        }
        iwxapi.registerApp(params.getAppid());
        // The receiver is registered before sendReq so that a result delivered quickly is not
        // missed.
        registerPayResultBroadcast();
        iwxapi.sendReq(req);
    }

    /**
     * Each call replaces the stored manager and receiver, so a receiver still waiting from an
     * earlier payment is unregistered first.
     */
    private void registerPayResultBroadcast() {
        unRegisterPayResultBroadcast();
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        payResultReceiver = new PayResultReceiver();
        IntentFilter intentFilter = new IntentFilter(WECHAT_PAY_RESULT_ACTION);
        localBroadcastManager.registerReceiver(payResultReceiver, intentFilter);
    }

    public class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra falls back to -100, which matches no constant, so it ends in the
            // failure branch.
            final int code = intent.getIntExtra(WECHAT_PAY_RESULT_EXTRA, -100);
            switch (code) {
                case COMMON_PAY_OK:
                    ToastUtils.show("充值成功");
                    // Posts a plain string event so that EventBus subscribers elsewhere can react
                    // to the new balance.
                    EventBus.getDefault().post("充值成功");
                    finish();
                    break;
                case COMMON_USER_CACELED_ERR:
                    ToastUtils.show("取消充值");
                    break;
                default:
                    ToastUtils.show("充值失败");
                    break;
            }
            // Unregisters after any result, so one payment attempt is handled at most once.
            unRegisterPayResultBroadcast();
        }
    }

    private void unRegisterPayResultBroadcast() {
        if (localBroadcastManager != null && payResultReceiver != null) {
            localBroadcastManager.unregisterReceiver(payResultReceiver);
            localBroadcastManager = null;
            payResultReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a receiver that is still waiting, since the inner receiver holds a reference to
        // this activity.
        unRegisterPayResultBroadcast();
    }

    @Override
    public int getContentId() {
        return R.layout.activity_charge;
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }
}
