/*
 * Runs the daily sign-in page. It loads the sign-in records and status, then uses one button to
 * drive a blind-box flow. Before today's sign-in, a tap plays a rewarded ad, and only a granted
 * reward posts the sign-in and shows the box dialog. Once signed in, the reloaded label makes a
 * tap open the dialog for a paid box. The label of the choice made in the dialog decides what
 * happens next: an order screen, an ad that leads to a free box, or a member claim or gift
 * request. signInDataBean, boxDataBean and boxDialog are shared across all of these steps.
 */
package com.sysarel.hzlp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.SignInAdapter;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.GoodsOrderBean;
import com.sysarel.hzlp.ui.dialog.BlindBoxDialog;
import com.tencent.mmkv.MMKV;

import app.ads.AdManager;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.OrderPayRequest;
import app.http.response.OrderResponse;
import app.http.response.SignInResponse;
import app.screen.DeviceUtils;
import com.lxj.xpopup.XPopup;
import com.jaeger.library.StatusBarUtil;

import okhttp3.Call;

public class SignInActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private TextView mBtnCommit;
    private RecyclerView mRecycle;
    private MMKV kv;
    private SignInAdapter signInAdapter;
    private TextView mHintView;
    private TextView mYearView;
    private TextView mLabView;
    private BlindBoxDialog boxDialog;

    /**
     * Null until GetSignIn succeeds. While it is null, showBoxDialog returns without showing
     * anything. handleBoxAction reads the box price from it.
     */
    private SignInResponse signInDataBean;
    /**
     * Starts as an empty response, so the paid-box and sign-in paths can attach a detail that
     * carries only a type. An OpenBox result replaces it, and vipSend takes its order id.
     */
    private OrderResponse boxDataBean = new OrderResponse();
    /**
     * Shared between loadReward and its ad listener. It is reset at the start of every load.
     */
    private boolean isReward = false;

    @Override
    public int getContentId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void initData() {

        // Also runs again after a successful sign-in, which refreshes the list, the streak text
        // and the button label. On a non-success code only the message is shown and the views keep
        // their previous state.
        EasyHttp.post(this).api("GetSignIn").request(new HttpCallback<HttpData<SignInResponse>>(this) {
            @Override
            public void onSucceed(HttpData<SignInResponse> data) {
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(data.getMsg());
                    return;
                }
                signInDataBean = data.getData();
                signInAdapter.setNewData(signInDataBean.getSignIn());
                // Only the value 1 switches the button to the paid-box label. onBoxButtonClick
                // compares against this exact string, so the two literals must stay identical.
                if (signInDataBean.getIsSign() == 1) {
                    mBtnCommit.setText("付费开盲盒");
                    mLabView.setText("今日已签到");
                }
                mHintView.setText("您已连续签到" + signInDataBean.getContinueDay() + "天");
                // A day of the form year-month-day splits into [year, month, day], and the header
                // shows the first two parts. With an empty list, dt stays empty, the split gives a
                // single element, and the header is left unchanged.
                String dt = "";
                if (!signInDataBean.getSignIn().isEmpty()) {
                    dt = signInDataBean.getSignIn().get(0).getDay();
                }
                String[] dts = dt.split("-");
                if (dts.length > 1) {
                    mYearView.setText(dts[0] + "年" + dts[1] + "月");
                }
            }

            @Override
            public void onFail(Exception exc) {
                super.onFail(exc);
                ToastUtils.show(exc.getMessage());
            }
        });
    }

    @Override
    public void initView() {
        kv = MMKV.defaultMMKV();
        StatusBarUtil.setTransparentForImageView(this, statusView);
        StatusBarUtil.setLightMode(this);
        mTitleBar = findViewById(R.id.title_bar);
        mBtnCommit = findViewById(R.id.btn_commit);
        mRecycle = findViewById(R.id.mRecycle);
        mHintView = findViewById(R.id.mHintView);
        mYearView = findViewById(R.id.mYearView);
        mLabView = findViewById(R.id.mLabView);


        if (DeviceUtils.hasNotch(this)) {
            mTitleBar.setPadding(0, DeviceUtils.getStatusBarHeight(this), 0, 0);
        }

        signInAdapter = new SignInAdapter(null);
        mRecycle.setAdapter(signInAdapter);

    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    @Override
    public void initListener() {

        mBtnCommit.setOnClickListener(view -> onBoxButtonClick(view));

    }

    private void onBoxButtonClick(View view) {
        // A stored level of 0, which is also the default when no level is stored, blocks both
        // branches.
        if (kv.decodeInt("user_level", 0) == 0) {
            ToastUtils.show("游客不能签到，请升级成会员");
            return;
        }
        // The button's current text stands in for the sign-in state: the paid-box label means
        // signed in today.
        String dt = mBtnCommit.getText().toString();
        if ("付费开盲盒".equals(dt)) {
            OrderResponse.OrderDetail detail = new OrderResponse.OrderDetail();
            // The dialog receives a detail that carries only this type, without any server order.
            detail.setType(614);
            boxDataBean.setInfo(detail);
            showBoxDialog(boxDataBean);
        } else {
            // Not signed in yet: whether signIn is posted depends on the ad's reward.
            loadReward(false, false);
        }
    }


    /**
     * Dispatches on the label the dialog passes back. The two unboxing choices must match exactly.
     * The freight, gift and claim choices match by prefix because their labels carry extra text.
     */
    private void handleBoxAction(OrderResponse orderResponse, String str) {
        if (str.equals("付费拆盒")) {

            Intent intent = new Intent(this, OrderCommitActivity.class);
            GoodsOrderBean bean = new GoodsOrderBean();
            bean.setGoodsName("付费盲盒");
            // The price comes from the sign-in data, not from the order, and the thumbnail is a
            // fixed name.
            bean.setGoodsPrice(DeviceUtils.formatDecimal(signInDataBean.getBoxPrice()));
            bean.setThumbnail("image_blind_box_unknow");
            bean.setSellNumber(1);
            bean.setScount(1);
            bean.setStype(1);
            bean.setOrderId(orderResponse.getOrderId());
            intent.putExtra(BaseActivity.INTENT_OBJ, "blindbox");
            intent.putExtra(BaseActivity.INTENT_OBJ_OTHER1, bean);
            startActivityForResult(intent, 101);
        } else if (str.startsWith("支付运费")) {

            // The freight order is built from the opened box's detail (name, freight, picture) and
            // its order id.
            Intent intent = new Intent(this, OrderCommitActivity.class);
            GoodsOrderBean bean = new GoodsOrderBean();
            bean.setGoodsName(orderResponse.getInfo().getName());
            bean.setGoodsPrice(DeviceUtils.formatDecimal(orderResponse.getInfo().getFreight()));
            bean.setThumbnail(orderResponse.getInfo().getPic());
            bean.setSellNumber(1);
            bean.setScount(1);
            bean.setStype(1);
            bean.setOrderId(orderResponse.getOrderId());
            intent.putExtra(BaseActivity.INTENT_OBJ, "blindbox_fee");
            intent.putExtra(BaseActivity.INTENT_OBJ_OTHER1, bean);
            startActivityForResult(intent, 102);

        } else if (str.equals("免费拆盒")) {
            loadReward(true, false);
        } else if (str.startsWith("赠与他人")) {
            // Stripping the prefix leaves the rest of the label, which is sent as the recipient's
            // phone.
            str = str.replace("赠与他人", "");
            vipSend(str);
        } else if (str.startsWith("领取")) {
            // A claim sends the stored username as the phone. vipSend compares the same value to
            // choose between the claim and gift messages.
            vipSend(kv.decodeString("username"));
        }
    }

    // Shows a reward ad; once it closes, either opens a box or signs in
    private void loadReward(boolean openBox, boolean isPay) {
        // The progress dialog is closed when the ad shows or fails, not when it closes.
        startProgressDialog("广告加载中", false);
        isReward = false;
        AdManager.getInstance().loadAd(this, "rv1", false, new AdManager.RewardAdListener() {
            @Override
            public void onAdClose(String adPos) {
                // Opening a box does not check isReward, so any closed ad goes on to OpenBox.
                if (openBox) {
                    openBox(isPay);
                } else {
                    // isReward is set by onReward of this ad; each new ad starts without it.
                    if (isReward) {
                        signIn();
                    } else {
                        ToastUtils.show("签到失败");
                    }
                }
            }

            @Override
            public void onAdShow(String adPos) {
                stopProgressDialog();
            }

            @Override
            public void onAdLoad(String adPos) {
            }

            @Override
            public void onAdClick(String adPos) {
            }

            @Override
            public void onVideoCached(String adPos) {
            }

            @Override
            public void onVideoComplete(String adPos) {
            }

            @Override
            public void onReward(String adPos) {
                isReward = true;
            }

            @Override
            public void onError(String adPos, int code, String message) {
                ToastUtils.show("广告加载失败");
                stopProgressDialog();
            }
        });
    }

    /**
     * isPay "1" is used after a paid order returns and "0" for the free choice. A successful
     * response replaces boxDataBean and is shown in the dialog.
     */
    private void openBox(boolean isPay) {
        OrderPayRequest request = new OrderPayRequest();
        request.setApi("OpenBox");
        request.setIsPay(isPay ? "1" : "0");
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<OrderResponse>>(this) {
            @Override
            public void onStart(Call call) {
                startProgressDialog("开启盲盒中", false);
            }

            @Override
            public void onSucceed(HttpData<OrderResponse> data) {
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(data.getMsg());
                    return;
                }
                boxDataBean = data.getData();
                showBoxDialog(boxDataBean);
            }

            @Override
            public void onFail(Exception exc) {
                super.onFail(exc);
                ToastUtils.show(exc.getMessage());
            }
        });
    }

    private void showBoxDialog(OrderResponse bean) {
        // Keeps at most one dialog: one that is showing is dismissed before a new one is built.
        if (boxDialog != null && boxDialog.isShow()) {
            boxDialog.dismiss();
            boxDialog = null;
        }
        // Nothing is shown before the sign-in data loads, because the paid-box action needs its
        // box price.
        if (signInDataBean == null) {
            return;
        }
        // The callback captures the bean passed in, so dialog actions always act on the response
        // the dialog was built with.
        boxDialog = new BlindBoxDialog(this, bean, str -> handleBoxAction(bean, str));
        // Tapping outside does not close the dialog. Only its actions, or the dismiss calls here,
        // close it.
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .asCustom(boxDialog)
                .show();
    }

    private void signIn() {

        EasyHttp.post(this).api("SignIn").request(new HttpCallback<HttpData<Object>>(this) {
            @Override
            public void onStart(Call call) {
                startProgressDialog("签到中", false);
            }

            @Override
            public void onSucceed(HttpData<Object> data) {
                // The server message is shown for both success and failure codes.
                ToastUtils.show(data.getMsg());
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    return;
                }
                // After a sign-in, the dialog opens with a detail typed 503. initData then reloads
                // the page so the button switches to the paid-box label.
                OrderResponse.OrderDetail detail = new OrderResponse.OrderDetail();
                detail.setType(503);
                boxDataBean.setInfo(detail);
                showBoxDialog(boxDataBean);
                initData();
            }

            @Override
            public void onFail(Exception exc) {
                super.onFail(exc);
                ToastUtils.show(exc.getMessage());
            }
        });
    }


    /**
     * Posts ReceiveMember with the target phone and the current box order id. On success it
     * reports the claim or gift and closes the dialog.
     */
    private void vipSend(String phone) {
        OrderPayRequest payRequest = new OrderPayRequest();
        payRequest.setApi("ReceiveMember");
        payRequest.setPhone(phone);
        payRequest.setOrderId(boxDataBean.getOrderId());
        EasyHttp.post(this).api(payRequest).request(new HttpCallback<HttpData<Object>>(this) {
            @Override
            public void onSucceed(HttpData<Object> data) {
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(data.getMsg());
                    return;
                }
                if (kv.decodeString("username").equals(phone)) {
                    ToastUtils.show("领取成功");
                } else {
                    ToastUtils.show("赠与成功");
                }
                if (boxDialog != null && boxDialog.isShow()) {
                    boxDialog.dismiss();
                    boxDialog = null;
                }
            }

            @Override
            public void onFail(Exception exc) {
                super.onFail(exc);
                ToastUtils.show(exc.getMessage());
            }
        });
    }


    @Override
    public void rightClick(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101: paid blind box order, 102: freight order
        if (requestCode == 101 && resultCode == 202) {
            loadReward(true, true);
        } else if (requestCode == 102 && resultCode == 202) {
            // After the freight is paid, the dialog is closed and the claim reported without any
            // further request.
            if (boxDialog != null && boxDialog.isShow()) {
                boxDialog.dismiss();
                boxDialog = null;
            }
            ToastUtils.show("领取成功");
        }
    }
}
