/*
 * Runs the payment password screen in two stages that share the activity's fields. sendCode asks
 * for an SMS code to the stored username and starts a 60 second countdown on the button. The
 * commit button, once a code has been typed, opens a PassDialog and sends its result together with
 * the code. The MMKV username is both the phone shown and the SMS target.
 */
package com.sysarel.hzlp.ui.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.ui.dialog.PassDialog;
import com.tencent.mmkv.MMKV;

import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.ModifyPayPasswordRequest;
import app.http.request.SendSmsCodeRequest;
import app.screen.DeviceUtils;

/**
 * Sets the payment password: an SMS code sent to the logged-in phone, then the six digits entered
 * twice in a PassDialog, sent as ModifyPayPassword. On success "paypass" becomes 1.
 */
public class PayPassActivity extends BaseActivity {
    private MMKV kv;
    private EditText mCode;
    private TextView mSend;
    private TextView mCommit;
    private PassDialog passDialog;
    /**
     * Seconds left before the send button works again. It is set to 60 after a successful send and
     * lowered by countDown.
     */
    private int timeC = 0;

    @Override
    public int getContentId() {
        return R.layout.activity_pay_pass;
    }

    @Override
    public void initView() {
        setTitle("支付密码");
        kv = MMKV.defaultMMKV();
        mCode = findViewById(R.id.pay_pass_code);
        mSend = findViewById(R.id.pay_pass_send);
        mCommit = findViewById(R.id.pay_pass_commit);
        TextView tel = findViewById(R.id.pay_pass_tel);
        String username = kv.decodeString("username", "");
        // Only an 11 character username is masked; any other length is shown unchanged.
        tel.setText(username.length() == 11 ? DeviceUtils.maskString(username, 3, 4) : username);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mSend.setOnClickListener(v -> sendCode());
        mCommit.setOnClickListener(v -> {
            if (mCode.getText().toString().trim().isEmpty()) {
                ToastUtils.show("请输入验证码");
                return;
            }
            // The dialog is stored in the field before it is shown, so the callback can read
            // passDialog to dismiss it before sending the password.
            passDialog = new PassDialog(this, true, (position, text) -> {
                passDialog.dismiss();
                commit(text);
            });
            new XPopup.Builder(this).asCustom(passDialog).show();
        });
    }

    private void sendCode() {
        String username = kv.decodeString("username", "");
        // The stored number is checked locally, so an invalid one never reaches the server.
        if (!DeviceUtils.isPhoneNumber(username)) {
            ToastUtils.show("手机号格式不正确");
            return;
        }
        EasyHttp.post(this).api(new SendSmsCodeRequest().setPhone(username)).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                // A non-success code shows the server message and leaves the button usable. Only
                // success starts the countdown.
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(result.getMsg());
                    return;
                }
                timeC = 60;
                countDown();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void countDown() {
        // Each pass shows the remaining seconds, then reposts itself on the button one second
        // later after decrementing. Starting from 60, the button reads 60s, 59s and so on, and it
        // is re-enabled with its original label at 0.
        if (timeC > 0) {
            mSend.setEnabled(false);
            mSend.setText(timeC + "s后获取");
            mSend.postDelayed(() -> {
                timeC--;
                countDown();
            }, 1000);
        } else {
            mSend.setEnabled(true);
            mSend.setText("获取验证码");
        }
    }

    private void commit(String password) {
        EasyHttp.post(this).api(new ModifyPayPasswordRequest().setNewPayPassword(password).setSmsCode(mCode.getText().toString().trim())).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                // The server message is shown on success and failure alike. Only success records
                // paypass as 1 and closes the screen.
                ToastUtils.show(result.getMsg());
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    return;
                }
                kv.encode("paypass", 1);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }
}
