/*
 * Drives an order confirmation and payment screen: it shows the goods, quantity, total and
 * delivery address, lets the user pick one payment method, and sends requests to the server
 * through EasyHttp. The intentFlag extra picks the flow: a plain purchase first calls CreateOrder
 * to get an order id, while "order", "blindbox" and "fans" flows go straight to the confirmation
 * dialog, whose confirm button leads to pay or activateFans, with a password dialog for methods
 * other than WeChat and Alipay. Replies that need WeChat or Alipay hand off to doWeChatPay or
 * doAlipay, and both report into PayResultReceiver.onReceive, which picks the toast, the activity
 * result and the next screen. The quantity and total TextViews double as state: calcPrice writes
 * them, and submitOrder, pay and showOrderCommitDialog parse them back. infoBean arrives
 * asynchronously from GetBalance in initData, so balance checks wait until it is set.
 */
package com.sysarel.hzlp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.hjq.bar.TitleBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.AddressDataBean;
import com.sysarel.hzlp.http.entity.GoodsOrderBean;
import com.sysarel.hzlp.http.entity.OrderCreateDataBean;
import com.sysarel.hzlp.http.entity.UserDataBean;
import com.sysarel.hzlp.ui.dialog.OrderDialog;
import com.sysarel.hzlp.ui.dialog.PassDialog;
import com.sysarel.hzlp.ui.view.SmoothCheckBox;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.interfaces.OnSelectListener;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.PayOrderRequest;
import app.http.response.PayResponse;
import app.http.response.WxPayParams;
import app.screen.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

public class OrderCommitActivity extends BaseActivity {
    /**
     * Empty until a CreateOrder reply supplies an id or, in the order and blindbox flows, initView
     * copies it from goodsOrderBean; pay sends it as the order to pay.
     */
    private String orderId = "";
    /**
     * Taken from goodsOrderBean.getShopFlag() only when no address came with the intent; 0 makes
     * requests send shopFlag "0" with an address id, and any other value sends shopFlag "1" with
     * shopId.
     */
    private int flagBuy = 0;
    /**
     * Stays "-1" until showAddress copies goodsOrderBean's shop id, which happens only on the
     * branch that fetches the default address.
     */
    private String shopId = "-1";
    /**
     * Held as a field so the password callback can dismiss the same dialog it belongs to.
     */
    private PassDialog passDialog = null;

    /**
     * Default MMKV store; submitOrder reads the "paypass" int from it, and a missing key reads as
     * 0, which blocks payment.
     */
    private MMKV kv;

    private TitleBar mTitleBar;
    /**
     * Balances from GetBalance; null until that request succeeds, and submitOrder refuses to go on
     * while it is null.
     */
    private UserDataBean.UserInfoBean infoBean;
    private GoodsOrderBean goodsOrderBean;
    /**
     * Flow selector from the intent; most code tests it with contains for "order", "blindbox" and
     * "fans", while pay compares it exactly, so "blindbox_fee" counts as a blindbox flow
     * everywhere except the choice of endpoint.
     */
    private String intentFlag;
    /**
     * fans and reference_name come from plain intent extras and are only forwarded to
     * ActivateFans.
     */
    private String fans;
    private String reference_name;

    private RelativeLayout mHeadLayout;
    private RoundedImageView mCommitImage;
    private TextView mCommitName;
    private TextView mCommitHot, mCommitCount, mCommitPrice;
    private TextView mCommitBtnReduce;
    /**
     * Holds the quantity as text; calcPrice and submitOrder parse it and createOrder, pay and
     * activateFans send it, so it must stay an integer string.
     */
    private TextView mCommitBtnNum;
    private TextView mCommitBtnAdd;
    /**
     * The total text is parsed as a double by submitOrder and showOrderCommitDialog, and the label
     * is parsed back by submitOrder for mixed payment, so both rely on the formats calcPrice
     * writes.
     */
    private TextView mCommitOrderPrice, mCommitOrderPriceLab;
    private TextView mCommitOrderPay;

    //post
    private AddressDataBean.AddressListBean addressBean;
    private TextView addressCity, addressDetail, addressName;//地址信息
    private TextView shopView;
    private RelativeLayout postLayout;

    /**
     * At most one of these is checked at a time, kept so by CheckBoxSelectionListener; the checked
     * one decides the payMode sent and the path taken after the server replies.
     */
    private SmoothCheckBox checkBoxZFB, checkBoxWX, checkBoxYUE, checkBoxHun;
    private TextView labWXView, labYUEView, labHunView;
    private RelativeLayout payLayoutNormal, payLayoutHun;

    /**
     * Non-null only between registerPayResultBroadcast and the next unRegisterPayResultBroadcast;
     * both fields are set and cleared together.
     */
    private LocalBroadcastManager localBroadcastManager = null;
    private PayResultReceiver payResultReceiver = null;

    /**
     * A result broadcast must use this action and carry one of the COMMON_* ints under the extra
     * key.
     */
    public static final String WECHAT_PAY_RESULT_ACTION = "com.sysarel.hzlp.WECHAT_PAY_RESULT_ACTION";
    public static final String WECHAT_PAY_RESULT_EXTRA = "com.sysarel.hzlp.WECHAT_PAY_RESULT_EXTRA";
    /**
     * Outcome codes read by PayResultReceiver; doAlipay maps Alipay statuses onto the same values.
     */
    public static final int COMMON_PAY_OK = 0;
    public static final int COMMON_PAY_ERR = -1;
    public static final int COMMON_USER_CACELED_ERR = -2;
    public static final int COMMON_NETWORK_NOT_AVAILABLE_ERR = 1;
    public static final int COMMON_REQUEST_TIME_OUT_ERR = 2;

    private static final int PAY_RESULT_MSG = 0;

    /**
     * Inner, non-static class so onReceive can call finish, setResult and goActivity on this
     * activity; doAlipay also calls it directly without registering it.
     */
    public class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent broadcast) {
            // A broadcast without the extra reads as -100 and lands in the default failure branch.
            int result = broadcast.getIntExtra(WECHAT_PAY_RESULT_EXTRA, -100);
            switch (result) {
                case COMMON_PAY_OK:
                    // The fans flow only toasts and closes; blindbox flows return result code 202
                    // to the caller; every other flow also posts the success event and opens the
                    // order list unless it was paying an existing "order".
                    if (intentFlag.contains("fans")) {
                        ToastUtils.show("激活成功");
                        finish();
                    } else if (intentFlag.contains("blindbox")) {
                        ToastUtils.show("支付成功");
                        Intent intent = new Intent();
                        // 202 is the result the caller gets for a paid blind box; pay uses the
                        // same code on its balance path.
                        OrderCommitActivity.this.setResult(202, intent);
                        finish();
                    } else {
                        ToastUtils.show("支付成功");
                        finish();
                        // finish only marks the activity to close, so the event post and
                        // navigation after it still run.
                        EventBus.getDefault().post("订单支付成功");
                        if (!intentFlag.contains("order"))
                            goActivity(OrderListActivity.class);
                    }
                    break;
                // On cancel, fans, blindbox and order flows stay on this screen so the user can
                // try again; any other flow closes and opens the order list.
                case COMMON_USER_CACELED_ERR:
                    if (intentFlag.contains("fans")) {
                        ToastUtils.show("取消激活");
                    } else if (intentFlag.contains("blindbox")) {
                        ToastUtils.show("取消支付");
                    } else {
                        ToastUtils.show("取消支付");
                        if (!intentFlag.contains("order")) {
                            finish();
                            goActivity(OrderListActivity.class);
                        }
                    }
                    break;
                // Every other code, including the -100 default and COMMON_PAY_ERR, counts as a
                // failure with the same stay-or-leave rule as cancel.
                default:
                    if (intentFlag.contains("fans")) {
                        ToastUtils.show("激活失败");
                    } else if (intentFlag.contains("blindbox")) {
                        ToastUtils.show("支付失败");
                    } else {
                        ToastUtils.show("支付失败");
                        if (!intentFlag.contains("order")) {
                            finish();
                            goActivity(OrderListActivity.class);
                        }
                    }

                    break;

            }
            // Unregistering after any result means one registration serves one payment; when
            // reached from doAlipay with nothing registered it does nothing.
            unRegisterPayResultBroadcast();
        }

    }

    /**
     * 注册微信支付结果广播接收者
     */
    private void registerPayResultBroadcast() {
        // A receiver still waiting from an earlier payment is replaced, so it is unregistered first.
        unRegisterPayResultBroadcast();
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        payResultReceiver = new PayResultReceiver();
        // Only intents with WECHAT_PAY_RESULT_ACTION reach the receiver.
        IntentFilter intentFilter = new IntentFilter(WECHAT_PAY_RESULT_ACTION);
        localBroadcastManager.registerReceiver(payResultReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a receiver that is still registered when the screen closes before a WeChat result
        // arrives.
        unRegisterPayResultBroadcast();
    }

    /**
     * 销毁微信支付结果广播接收者
     */
    private void unRegisterPayResultBroadcast() {
        // Clearing both fields makes repeated calls harmless, which matters because this runs
        // before each registration, after each result and in onDestroy.
        if (localBroadcastManager != null && payResultReceiver != null) {
            localBroadcastManager.unregisterReceiver(payResultReceiver);
            localBroadcastManager = null;
            payResultReceiver = null;
        }
    }

    /**
     * Makes the four payment boxes act like radio buttons: checking one unchecks the other three,
     * while an uncheck event changes nothing, so it is possible for no box to be checked.
     */
    public class CheckBoxSelectionListener implements SmoothCheckBox.OnCheckedChangeListener {

        public CheckBoxSelectionListener(SmoothCheckBox checkBox) {
        }

        @Override
        public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
            // Boxes are matched by view id; if setChecked(false) on the others notifies this
            // listener again, isChecked is false and no branch runs.
            if (checkBox.getId() == checkBoxZFB.getId() && isChecked) {
                checkBoxWX.setChecked(false);
                checkBoxYUE.setChecked(false);
                checkBoxHun.setChecked(false);
            } else if (checkBox.getId() == checkBoxWX.getId() && isChecked) {
                checkBoxZFB.setChecked(false);
                checkBoxYUE.setChecked(false);
                checkBoxHun.setChecked(false);
            } else if (checkBox.getId() == checkBoxYUE.getId() && isChecked) {
                checkBoxZFB.setChecked(false);
                checkBoxWX.setChecked(false);
                checkBoxHun.setChecked(false);
            } else if (checkBox.getId() == checkBoxHun.getId() && isChecked) {
                checkBoxZFB.setChecked(false);
                checkBoxWX.setChecked(false);
                checkBoxYUE.setChecked(false);
            }

        }
    }

    //减
    private void reduceCount(View view) {
        // Decreasing stops at 1: "1" stays "1" with no price change, while "3" becomes "2" and
        // calcPrice recomputes the total.
        int count = Integer.valueOf(mCommitBtnNum.getText().toString());
        if (count > 1) {
            mCommitBtnNum.setText(String.valueOf(--count));
            calcPrice();
        }
    }

    //加
    private void increaseCount(View view) {
        int count = Integer.valueOf(mCommitBtnNum.getText().toString());
        // The upper bound is the stock count; with getScount() 3 and the text at "3", the add is
        // refused with a stock toast.
        if (count < goodsOrderBean.getScount()) {
            mCommitBtnNum.setText(String.valueOf(++count));
            calcPrice();
        } else {
            ToastUtils.show("库存不足");
        }
    }

    //选择地址
    private void chooseAddress(View view) {
        // Request code 100 matches the check in onActivityResult, which accepts result code 101
        // with an "address" extra.
        goActivityForResult(AddressListActivity.class, 100);
    }

    //提交订单
    private void submitOrder(View view) {
        // At least one payment box must be checked; the listener makes sure no more than one is.
        if (!checkBoxZFB.isChecked() && !checkBoxWX.isChecked() && !checkBoxYUE.isChecked() && !checkBoxHun.isChecked()) {
            ToastUtils.show("请选择付款方式");
            return;
        }

        // A zero "paypass" value, which a missing key also gives, sends the user to set a payment
        // password first.
        if (kv.decodeInt("paypass") == 0) {
            ToastUtils.show("请先设置支付密码");
            goActivity(PayPassActivity.class);
            return;
        }

        // The balances checked below come from GetBalance, which may not have answered.
        if (infoBean == null) {
            ToastUtils.show("数据初始化中，请稍后");
            return;
        }

        // The chosen quantity is written into goodsOrderBean so the confirmation dialog sees it.
        int numberUser = Integer.valueOf(mCommitBtnNum.getText().toString());
        goodsOrderBean.setSellNumber(numberUser);
        String strPrice = mCommitOrderPrice.getText().toString();
        if (goodsOrderBean.getIs_mixed_pay() == 1) {
            // Recovers the coupon amount from the label calcPrice wrote by stripping its two
            // literal parts, e.g. "需12.5购物券" gives 12.5; this parse depends on that label format.
            double coupon = Double.parseDouble(mCommitOrderPriceLab.getText().toString().replace("需", "").replace("购物券", ""));
            if (coupon > infoBean.getCoupon()) {
                ToastUtils.show("购物券不足");
                return;
            }
        } else {
            // stype 0 checks the total against points and stype 2 against coupons; any other stype
            // has no balance check here, and showOrderCommitDialog handles that case.
            if (goodsOrderBean.getStype() == 0) {
                if (Double.parseDouble(strPrice) > infoBean.getPoint()) {
                    ToastUtils.show("积分不足");
                    return;
                }
            } else if (goodsOrderBean.getStype() == 2) {
                if (Double.parseDouble(strPrice) > infoBean.getCoupon()) {
                    ToastUtils.show("购物券不足");
                    return;
                }
            }
        }

        // Flows with an existing order (order, blindbox) and fans activation skip CreateOrder and
        // open the confirmation dialog; a plain purchase creates the order first and opens the
        // dialog once the id comes back.
        if (intentFlag.contains("order") || intentFlag.contains("blindbox")) {
            showOrderCommitDialog();
        } else if (intentFlag.contains("fans")) {
            showOrderCommitDialog();
        } else {
            createOrder();
        }
    }

    private void pay(String paypass) {
        PayOrderRequest payOrderRequest = new PayOrderRequest();
        // Exact comparisons choose the endpoint: "blindbox_fee" pays freight, "blindbox" pays the
        // box, and any other flag, including ones merely containing those words, uses PayOrder.
        if (intentFlag.equals("blindbox_fee")) {
            payOrderRequest.setApi("PayFreight");//运费
        } else if (intentFlag.equals("blindbox")) {
            payOrderRequest.setApi("PayBox");//盲盒
        } else {
            payOrderRequest.setApi("PayOrder");
        }
        // Same address rule as createOrder: an address picked or fetched in this screen wins over
        // the one stored in goodsOrderBean.
        if (flagBuy == 0) {
            payOrderRequest.setShopFlag("0");
            if (addressBean == null) {
                payOrderRequest.setAddressId("" + goodsOrderBean.getAddressId());
            } else {
                payOrderRequest.setAddressId("" + addressBean.getId());
            }
        } else {
            payOrderRequest.setShopFlag("1");
            payOrderRequest.setShopId(shopId);
        }
        // With only one box checked, only one of these four blocks sets the mode; the balance
        // box's code depends on stype: 0 gives "5", 2 gives "6", anything else "1".
        if (checkBoxYUE.isChecked()) {
            if (goodsOrderBean.getStype() == 0) {
                payOrderRequest.setPayMode("5");
            } else if (goodsOrderBean.getStype() == 2) {
                payOrderRequest.setPayMode("6");
            } else {
                payOrderRequest.setPayMode("1");
            }
        }
        if (checkBoxWX.isChecked()) {
            payOrderRequest.setPayMode("2");
        }
        if (checkBoxZFB.isChecked()) {
            payOrderRequest.setPayMode("3");
        }
        if (checkBoxHun.isChecked()) {
            payOrderRequest.setPayMode("99");
        }
        payOrderRequest.setOrderId(orderId);
        // Empty for WeChat and Alipay, which showPayDialog sends without a password; otherwise the
        // text entered in PassDialog.
        payOrderRequest.setPayPassword(paypass);
        payOrderRequest.setNumber(mCommitBtnNum.getText().toString());
        EasyHttp.post(OrderCommitActivity.this).api(payOrderRequest).request(new HttpCallback<HttpData<PayResponse>>(OrderCommitActivity.this) {
            @Override
            public void onSucceed(HttpData<PayResponse> data) {
                // On a non-success code the message is shown unless it mentions payment
                // information; code 700 asks listeners to refresh prices, code 5 still goes on to
                // WeChat or Alipay when one is checked, and other codes leave for the order list
                // when the message does not mention a change and the flow is neither fans nor
                // blindbox.
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    if (data.getMsg() != null && !data.getMsg().contains("支付信息")) {
                        ToastUtils.show(data.getMsg());
                    }
                    if (data.getCode() == 700) {
                        EventBus.getDefault().post("订单刷新价格");
                    }
                    if (data.getCode() == 5) {
                        if (checkBoxWX.isChecked()) {
                            doWeChatPay(data.getData().getPayRes());
                        } else if (checkBoxZFB.isChecked()) {
                            doAlipay(data.getData().getPayInfo());
                        }
                    } else {
                        if (data.getMsg() != null && !data.getMsg().contains("改变") && !intentFlag.contains("fans") && !intentFlag.contains("blindbox")) {
                            finish();
                            goActivity(OrderListActivity.class);
                        }
                    }
                } else {
                    // On success WeChat and Alipay get their parameters from the reply; for other
                    // methods blindbox flows finish with result 202, getIsWx() == 1 goes on with
                    // WeChat Pay, and otherwise the payment-result screen opens.
                    if (checkBoxWX.isChecked()) {
                        doWeChatPay(data.getData().getPayRes());
                    } else if (checkBoxZFB.isChecked()) {
                        doAlipay(data.getData().getPayInfo());
                    } else {
                        if (intentFlag.contains("blindbox")) {
                            ToastUtils.show("支付成功");
                            Intent intent = new Intent();
                            setResult(202, intent);
                            finish();
                        } else {
                            // getIsWx() == 1 switches to WeChat Pay, with a toast saying the
                            // balance was not enough.
                            if (data.getData().getIsWx() == 1) {
                                ToastUtils.show("余额不足，请继续用微信支付");
                                doWeChatPay(data.getData().getPayRes());
                            } else {
                                finish();
                                goActivity(PayResultActivity.class);
                                EventBus.getDefault().post("订单支付成功");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // The base callback's failure handling runs first, then the exception message is
                // toasted.
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void calcPrice() {
        // Total = unit price × quantity, e.g. getUsdtPrice() "9.9" and quantity 3 give the string
        // "29.700000000000003" for formatNumber; the mixed-pay label uses getPro_price() ×
        // quantity the same way. An exception stops the update where it happens and is swallowed,
        // so text not yet written keeps its previous value.
        try {
            int num = Integer.valueOf(mCommitBtnNum.getText().toString());
            mCommitOrderPrice.setText(DeviceUtils.formatNumber(Double.parseDouble(goodsOrderBean.getUsdtPrice()) * num + ""));
            if (goodsOrderBean.getIs_mixed_pay() == 1) {
                mCommitOrderPriceLab.setText("需" + DeviceUtils.formatNumber(goodsOrderBean.getPro_price() * num + "") + "购物券");
            } else {
                mCommitOrderPriceLab.setText("");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks the server to create the order, stores the returned orderId and then opens the
     * confirmation dialog; the payment itself happens later in pay.
     */
    private void createOrder() {
        PayOrderRequest createOrderRequest = new PayOrderRequest();
        createOrderRequest.setApi("CreateOrder");
        createOrderRequest.setGoodsId(goodsOrderBean.getGoodsId());
        if (flagBuy == 0) {
            createOrderRequest.setShopFlag("0");
            if (addressBean == null) {
                createOrderRequest.setAddressId("" + goodsOrderBean.getAddressId());
            } else {
                createOrderRequest.setAddressId("" + addressBean.getId());
            }
        } else {
            createOrderRequest.setShopFlag("1");
            createOrderRequest.setShopId(shopId);
        }
        // An address id equal to the shop id is refused before any request and the user is sent to
        // choose an address; the choice comes back through onActivityResult under code 100.
        if (createOrderRequest.getAddressId().equals(createOrderRequest.getShopId())) {
            ToastUtils.show("请先添加并选择收货地址");
            goActivityForResult(AddressListActivity.class, 100);
            return;
        }
        if (checkBoxYUE.isChecked()) {
            if (goodsOrderBean.getStype() == 0) {
                createOrderRequest.setPayMode("5");
            } else if (goodsOrderBean.getStype() == 2) {
                createOrderRequest.setPayMode("6");
            } else {
                createOrderRequest.setPayMode("1");
            }
        }
        if (checkBoxWX.isChecked()) {
            createOrderRequest.setPayMode("2");
        }
        if (checkBoxZFB.isChecked()) {
            createOrderRequest.setPayMode("3");
        }
        if (checkBoxHun.isChecked()) {
            createOrderRequest.setPayMode("99");
        }
        // On a repeated submit, the orderId from an earlier CreateOrder reply is sent along.
        createOrderRequest.setOrderId(orderId);
        createOrderRequest.setNumber(mCommitBtnNum.getText().toString());
        EasyHttp.post(OrderCommitActivity.this).api(createOrderRequest).request(new HttpCallback<HttpData<OrderCreateDataBean>>(OrderCommitActivity.this) {
            @Override
            public void onSucceed(HttpData<OrderCreateDataBean> data) {
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(data.getMsg());
                    return;
                }
                // This id is what pay later sends as the order to pay.
                orderId = data.getData().getOrderId();
                showOrderCommitDialog();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Fans activation is one request that carries the password and pays at once, with reply
     * handling like pay's except that the error path does not check the flow flags.
     */
    private void activateFans(String paypass) {
        PayOrderRequest activateFansRequest = new PayOrderRequest();
        activateFansRequest.setApi("ActivateFans");
        // Always sent with shopFlag "0" and an address id, whatever flagBuy holds.
        activateFansRequest.setShopFlag("0");
        if (addressBean == null) {
            activateFansRequest.setAddressId("" + goodsOrderBean.getAddressId());
        } else {
            activateFansRequest.setAddressId("" + addressBean.getId());
        }
        // The balance box always maps to "1" here, regardless of stype.
        if (checkBoxYUE.isChecked()) {
            activateFansRequest.setPayMode("1");
        }
        if (checkBoxWX.isChecked()) {
            activateFansRequest.setPayMode("2");
        }
        if (checkBoxZFB.isChecked()) {
            activateFansRequest.setPayMode("3");
        }
        if (checkBoxHun.isChecked()) {
            activateFansRequest.setPayMode("99");
        }
        activateFansRequest.setGoodsId(goodsOrderBean.getGoodsId());
        activateFansRequest.setFans(fans);
        activateFansRequest.setReferenceName(reference_name);
        activateFansRequest.setPayPassword(paypass);
        activateFansRequest.setNumber(mCommitBtnNum.getText().toString());
        EasyHttp.post(OrderCommitActivity.this).api(activateFansRequest).request(new HttpCallback<HttpData<PayResponse>>(OrderCommitActivity.this) {
            @Override
            public void onSucceed(HttpData<PayResponse> data) {
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    if (data.getMsg() != null && !data.getMsg().contains("支付信息")) {
                        ToastUtils.show(data.getMsg());
                    }
                    if (data.getCode() == 700) {
                        EventBus.getDefault().post("订单刷新价格");
                    }
                    if (data.getCode() == 5) {
                        if (checkBoxWX.isChecked()) {
                            doWeChatPay(data.getData().getPayRes());
                        } else if (checkBoxZFB.isChecked()) {
                            doAlipay(data.getData().getPayInfo());
                        }
                    } else {
                        // Unlike pay, this error path does not exclude fans or blindbox flows
                        // before leaving for the order list.
                        if (data.getMsg() != null && !data.getMsg().contains("改变")) {
                            finish();
                            goActivity(OrderListActivity.class);
                        }
                    }
                } else {
                    if (checkBoxWX.isChecked()) {
                        doWeChatPay(data.getData().getPayRes());
                    } else if (checkBoxZFB.isChecked()) {
                        doAlipay(data.getData().getPayInfo());
                    } else if (data.getData().getIsWx() == 1) {
                        // With neither WeChat nor Alipay checked, getIsWx() == 1 goes on with
                        // WeChat Pay without the toast pay shows.
                        doWeChatPay(data.getData().getPayRes());
                    } else {
                        // The fans flow closes with a toast; other flags reaching here open the
                        // payment-result screen and post the success event.
                        if (intentFlag.contains("fans")) {
                            ToastUtils.show("激活成功");
                            finish();
                        } else {
                            finish();
                            goActivity(PayResultActivity.class);
                            EventBus.getDefault().post("订单支付成功");
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Chooses where the address comes from: an address passed in the intent, the address stored on
     * the order in the order flow, or the user's default address from the server.
     */
    private void showAddress() {
        if (addressBean != null) {
            addressCity.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getArea());
            addressDetail.setText(addressBean.getAddress());
            addressName.setText(addressBean.getSname() + "　" + addressBean.getPhone());
        } else {
            // flagBuy is taken from goodsOrderBean only when no address was passed in, so with an
            // intent address it keeps 0.
            flagBuy = goodsOrderBean.getShopFlag();
            // Only the order flow with flagBuy 0 shows the address stored on the order; everything
            // else fetches the default address.
            if (flagBuy == 0 && intentFlag.contains("order")) {
                addressCity.setText(goodsOrderBean.getSellProvince() + goodsOrderBean.getSellCity() + goodsOrderBean.getSellArea());
                addressDetail.setText(goodsOrderBean.getSellAddress());
                addressName.setText(goodsOrderBean.getSellName() + "　" + goodsOrderBean.getSellPhone());
            } else {
                // shopId is set on this branch even when flagBuy is 0; requests send it only when
                // flagBuy is not 0.
                shopId = goodsOrderBean.getShopId() + "";
                EasyHttp.post(OrderCommitActivity.this).api("GetDefaultAddress").request(new HttpCallback<HttpData<AddressDataBean>>(OrderCommitActivity.this) {
                    @Override
                    public void onSucceed(HttpData<AddressDataBean> data) {
                        if (data.getCode() != ApiConfig.NET_SUCCESS) {
                            ToastUtils.show(data.getMsg());
                            return;
                        }
                        // A default address replaces addressBean, so later requests send its id; a
                        // null address leaves the views as they are and requests fall back to
                        // goodsOrderBean.getAddressId().
                        addressBean = data.getData().getAddress();
                        if (addressBean != null) {
                            addressCity.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getArea());
                            addressDetail.setText(addressBean.getAddress());
                            addressName.setText(addressBean.getSname() + "　" + addressBean.getPhone());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures do nothing beyond the base handling; the address views keep
                        // their previous text.
                        super.onFail(e);
                    }
                });
            }
        }
    }

    //只是显示“订单确认”页面
    private void showOrderCommitDialog() {
        // Sets goodsOrderBean's payMode for the dialog: the balance box gives 5, 6 or 1 by stype,
        // WeChat 2, Alipay 3, and the mixed box 4.
        if (checkBoxYUE.isChecked()) {
            if (goodsOrderBean.getStype() == 0) {
                goodsOrderBean.setPayMode(5);
            } else if (goodsOrderBean.getStype() == 2) {
                goodsOrderBean.setPayMode(6);
            } else {
                goodsOrderBean.setPayMode(1);
                if (!intentFlag.contains("blindbox")) {
                    try {
                        // For stype other than 0 and 2 outside blindbox flows, a balance below the
                        // total switches the mode to 4, e.g. balance 50 and total 80 give -30; a
                        // parse failure keeps mode 1.
                        double usdt = infoBean.getUsdt() - Double.parseDouble(mCommitOrderPrice.getText().toString());
                        if (usdt < 0) {
                            goodsOrderBean.setPayMode(4);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // In blindbox flows an insufficient balance stops here with a toast, before
                    // the dialog opens.
                    if (Double.parseDouble(mCommitOrderPrice.getText().toString()) > infoBean.getUsdt()) {
                        ToastUtils.show("余额不足");
                        return;
                    }
                }
            }
        } else if (checkBoxWX.isChecked()) {
            goodsOrderBean.setPayMode(2);
        } else if (checkBoxZFB.isChecked()) {
            goodsOrderBean.setPayMode(3);
        } else {
            goodsOrderBean.setPayMode(4);
        }
        com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder(OrderCommitActivity.this);
        // The dialog gets the total text, balances and goods; its confirm click runs
        // showPayDialog, so nothing is paid until the user confirms.
        OrderDialog orderDialog = new OrderDialog(OrderCommitActivity.this, mCommitOrderPrice.getText().toString(), infoBean, goodsOrderBean, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayDialog();
            }
        });
        builder.asCustom(orderDialog);
        orderDialog.show();
    }

    private void showPayDialog() {
        // WeChat and Alipay need no password and go straight to the request, through activateFans
        // in the fans flow; balance and mixed payment first collect a password.
        if (intentFlag.contains("fans") && (checkBoxWX.isChecked() || checkBoxZFB.isChecked())) {
            activateFans("");
        } else if (checkBoxWX.isChecked()) {
            pay("");
        } else if (checkBoxZFB.isChecked()) {
            pay("");
        } else {
            ToastUtils.show("请输入支付密码");
            passDialog = new PassDialog(OrderCommitActivity.this, new OnSelectListener() {

                @Override
                public void onSelect(int position, String tag) {
                    // tag carries the entered password, which is passed on as the payment password
                    // after the inner dialog is closed.
                    if (passDialog != null && passDialog.dialog != null) {
                        if (passDialog.dialog.isShowing()) {
                            passDialog.dialog.dismiss();
                        }
                    }
                    if (intentFlag.contains("fans")) {
                        activateFans(tag);
                    } else {
                        pay(tag);
                    }
                }
            });
            com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder(OrderCommitActivity.this);
            builder.asCustom(passDialog);
            passDialog.show();
        }
    }

    /**
     * Uses goodsOrderBean and the views set in initView, so initView has to run first; GetBalance
     * answers later, so the block below runs before infoBean is set.
     */
    @Override
    public void initData() {
        EasyHttp.post(OrderCommitActivity.this).api("GetBalance").request(new HttpCallback<HttpData<UserDataBean>>(OrderCommitActivity.this) {
            @Override
            public void onSucceed(HttpData<UserDataBean> data) {
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(data.getMsg());
                    return;
                }
                infoBean = data.getData().getUserInfo();
                // Labels show the balance that pays: coupons for mixed pay, points for stype 0,
                // coupons for stype 2, otherwise the usdt balance; WeChat is hidden for stype 0
                // and 2, matching initView.
                if (goodsOrderBean.getIs_mixed_pay() == 1) {
                    labHunView.setText("购物券+微信支付(" + DeviceUtils.formatNumber(infoBean.getCoupon() + "") + ")");
                } else {
                    if (goodsOrderBean.getStype() == 0) {
                        labYUEView.setText("积分(" + DeviceUtils.formatNumber(infoBean.getPoint() + "") + ")");
                        labWXView.setVisibility(View.GONE);
                        checkBoxWX.setVisibility(View.GONE);
                    } else if (goodsOrderBean.getStype() == 2) {
                        labYUEView.setText("购物券(" + DeviceUtils.formatNumber(infoBean.getCoupon() + "") + ")");
                        labWXView.setVisibility(View.GONE);
                        checkBoxWX.setVisibility(View.GONE);
                    } else {
                        labYUEView.setText("余额(" + DeviceUtils.formatNumber(infoBean.getUsdt() + "") + ")");
                        labWXView.setVisibility(View.VISIBLE);
                        checkBoxWX.setVisibility(View.VISIBLE);
                    }
                }
            }

            // An empty onStart replaces what the base callback does when the request starts.
            @Override
            public void onStart(Call call) {

            }
        });

        if (goodsOrderBean != null) {
            // For existing orders and blind boxes, the unit price used by calcPrice becomes
            // getGoodsPrice().
            if (intentFlag.contains("order") || intentFlag.contains("blindbox")) {
                goodsOrderBean.setUsdtPrice(goodsOrderBean.getGoodsPrice());
            }
            String pic = "";
            // The first thumbnail wins; the single thumbnail field is the fallback when the list
            // is null or empty.
            if (goodsOrderBean.getThumbnails() != null && !goodsOrderBean.getThumbnails().isEmpty()) {
                pic = goodsOrderBean.getThumbnails().get(0);
            } else {
                pic = goodsOrderBean.getThumbnail();
            }
            // Glide rejects a destroyed activity, so loading is skipped then.
            if (!DeviceUtils.isActivityDestroyed(OrderCommitActivity.this)) {
                // Image names containing image_blind_box_unknow show the local blind-box back
                // drawable instead of loading the URL.
                if (pic.contains("image_blind_box_unknow")) {
                    Glide.with(this).load(R.drawable.image_blind_box_back).placeholder(R.drawable.picture_image_placeholder).error(R.drawable.picture_image_placeholder).into(mCommitImage);
                } else {
                    Glide.with(this).load(pic).placeholder(R.drawable.picture_image_placeholder).error(R.drawable.picture_image_placeholder).into(mCommitImage);
                }
            }

            mCommitPrice.setText(DeviceUtils.formatNumber(goodsOrderBean.getUsdtPrice()));
            // calcPrice has to follow the price change above so the total uses the right unit
            // price.
            calcPrice();
            mCommitName.setText(goodsOrderBean.getGoodsName());
            if (goodsOrderBean.getIsHot() == 1) {
                mCommitHot.setVisibility(View.VISIBLE);
            } else {
                mCommitHot.setVisibility(View.GONE);
            }
            shopView.setText(goodsOrderBean.getShopName());
            mCommitCount.setText("库存 " + goodsOrderBean.getScount());
        }
        // Runs even without goodsOrderBean and sets the final shop label, replacing the shop name
        // set above.
        if (intentFlag.contains("fans")) {
            shopView.setText("粉丝激活");
        } else {
            shopView.setText(getResources().getString(R.string.app_name));
        }
    }

    @Override
    public void initView() {
        kv = MMKV.defaultMMKV();
        // Extras come under BaseActivity's INTENT_OBJ keys plus the plain "fans" and
        // "reference_name" keys.
        intentFlag = getIntent().getStringExtra(INTENT_OBJ);
        goodsOrderBean = getIntent().getParcelableExtra(INTENT_OBJ_OTHER1);
        addressBean = getIntent().getParcelableExtra(INTENT_OBJ_OTHER2);
        fans = getIntent().getStringExtra("fans");
        reference_name = getIntent().getStringExtra("reference_name");

        mTitleBar = findViewById(R.id.title_bar);
        mHeadLayout = findViewById(R.id.head_layout);
        mCommitImage = findViewById(R.id.commit_image);
        mCommitName = findViewById(R.id.commit_name);
        mCommitHot = findViewById(R.id.commit_hot);
        mCommitCount = findViewById(R.id.commit_count);
        mCommitPrice = findViewById(R.id.commit_price);
        mCommitBtnReduce = findViewById(R.id.commit_btn_reduce);
        mCommitBtnNum = findViewById(R.id.commit_btn_num);
        mCommitBtnAdd = findViewById(R.id.commit_btn_add);
        mCommitOrderPrice = findViewById(R.id.commit_order_total_price);
        mCommitOrderPriceLab = findViewById(R.id.commit_order_total_price_lab);
        mCommitOrderPay = findViewById(R.id.commit_order_pay);

        //地址部分
        addressCity = findViewById(R.id.order_city);
        shopView = findViewById(R.id.shop_name);
        addressDetail = findViewById(R.id.order_detail);
        addressName = findViewById(R.id.order_username);
        postLayout = findViewById(R.id.order_post_layout);

        //支付方式
        checkBoxZFB = findViewById(R.id.check_box_zfb);
        checkBoxWX = findViewById(R.id.check_box_wx);
        labWXView = findViewById(R.id.lab_wx);
        checkBoxYUE = findViewById(R.id.check_box_yue);

        payLayoutHun = findViewById(R.id.pay_layout_hun);
        payLayoutNormal = findViewById(R.id.pay_layout_normal);
        checkBoxHun = findViewById(R.id.check_box_hun);
        labYUEView = findViewById(R.id.lab_yue);
        labHunView = findViewById(R.id.lab_hun);

        mTitleBar.setTitle("订单确认");
        mHeadLayout.setBackgroundColor(Color.WHITE);
        // Mixed payment shows only the mixed layout; any other value shows the normal methods.
        if (goodsOrderBean.getIs_mixed_pay() == 1) {
            payLayoutHun.setVisibility(View.VISIBLE);
            payLayoutNormal.setVisibility(View.GONE);
        } else {
            payLayoutHun.setVisibility(View.GONE);
            payLayoutNormal.setVisibility(View.VISIBLE);
        }

        // Only a new purchase can change the quantity; order and blindbox flows take the order's
        // orderId and fix the quantity to its sellNumber, and INVISIBLE keeps the buttons' space
        // in the layout.
        if (!intentFlag.contains("order") && !intentFlag.contains("blindbox")) {
            mCommitBtnAdd.setVisibility(View.VISIBLE);
            mCommitBtnReduce.setVisibility(View.VISIBLE);
        } else {
            orderId = goodsOrderBean.getOrderId();
            mCommitBtnNum.setText(goodsOrderBean.getSellNumber() + "");
            mCommitBtnAdd.setVisibility(View.INVISIBLE);
            mCommitBtnReduce.setVisibility(View.INVISIBLE);
        }

        // WeChat is hidden for stype 0 and 2 here too, so the choice is right before GetBalance
        // replies.
        if (goodsOrderBean.getStype() == 0) {
            labWXView.setVisibility(View.GONE);
            checkBoxWX.setVisibility(View.GONE);
        } else if (goodsOrderBean.getStype() == 2) {
            labWXView.setVisibility(View.GONE);
            checkBoxWX.setVisibility(View.GONE);
        } else {
            labWXView.setVisibility(View.VISIBLE);
            checkBoxWX.setVisibility(View.VISIBLE);
        }

        // Runs last because it needs intentFlag, goodsOrderBean and the address views set above.
        showAddress();
    }

    @Override
    public void initListener() {
        // Each payment box gets its own listener instance, all with the same exclusive-selection
        // logic.
        mCommitBtnReduce.setOnClickListener((View v) -> reduceCount(v));
        mCommitBtnAdd.setOnClickListener((View v) -> increaseCount(v));
        postLayout.setOnClickListener((View v) -> chooseAddress(v));
        mCommitOrderPay.setOnClickListener((View v) -> submitOrder(v));
        checkBoxZFB.setOnCheckedChangeListener(new CheckBoxSelectionListener(checkBoxZFB));
        checkBoxWX.setOnCheckedChangeListener(new CheckBoxSelectionListener(checkBoxWX));
        checkBoxYUE.setOnCheckedChangeListener(new CheckBoxSelectionListener(checkBoxYUE));
        checkBoxHun.setOnCheckedChangeListener(new CheckBoxSelectionListener(checkBoxHun));
    }

    @Override
    public int getContentId() {
        return R.layout.ui_activity_order_commit;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address picker's reply with result 101 is handled; other results leave the
        // address unchanged.
        if (requestCode == 100 && resultCode == 101) {
            addressBean = data.getParcelableExtra("address");
            addressCity.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getArea());
            addressDetail.setText(addressBean.getAddress());
            addressName.setText(addressBean.getSname() + "　" + addressBean.getPhone());
        }
    }

    /** payV2 waits for the payer, so it runs on a worker thread; its status goes to the WeChat result branches. */
    public void doAlipay(String orderString) {
        new Thread(() -> {
            String status = new PayTask(this).payV2(orderString, true).get("resultStatus");
            // resultStatus "9000" maps to COMMON_PAY_OK, "6001" to COMMON_USER_CACELED_ERR, and
            // anything else, including a missing status, to COMMON_PAY_ERR.
            int result = "9000".equals(status) ? COMMON_PAY_OK : "6001".equals(status) ? COMMON_USER_CACELED_ERR : COMMON_PAY_ERR;
            // The outcome is handled on the UI thread by a fresh receiver; its closing unregister
            // call does nothing when no receiver is registered.
            runOnUiThread(() -> new PayResultReceiver().onReceive(this, new Intent().putExtra(WECHAT_PAY_RESULT_EXTRA, result)));
        }).start();
    }

    public void doWeChatPay(WxPayParams payModel) {
        // A reply without WeChat parameters does nothing: no receiver is registered and no toast
        // is shown.
        if (payModel == null) {
            return;
        }
        PayReq req = new PayReq();
        req.appId = payModel.getAppid();
        req.partnerId = payModel.getMchId();
        req.prepayId = payModel.getPrepayId();
        // The package value is the fixed string the WeChat SDK takes for app payments; the other
        // fields come from the server reply.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = payModel.getNonceStr();
        req.timeStamp = payModel.getTimeStamp();
        req.sign = payModel.getSign();

        //创建微信API
        IWXAPI api = WXAPIFactory.createWXAPI(this.getApplicationContext(), payModel.getAppid(), true);
        // Without the WeChat app installed the user is told, and no receiver is registered.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("没有安装微信客户端");
            return;
        }
        //应用注册到微信
        api.registerApp(payModel.getAppid());
        // The result receiver is registered before sendReq so it is listening when the result
        // broadcast comes back; any earlier one is replaced.
        registerPayResultBroadcast();
        api.sendReq(req);
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }
}
