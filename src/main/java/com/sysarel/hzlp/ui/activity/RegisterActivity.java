/*
 * Registers a new account from a phone number, SMS code, password typed twice and a referrer name.
 * Sending a code posts a SendSmsCodeRequest, and once it is accepted a 60-second cooldown starts.
 * During the cooldown the send button and the phone field are locked and a label counts down,
 * driven by the shared timeC counter through coldTiming and setColdTime. The next button checks
 * the fields in order and posts a RegisterRequest, and the screen closes only on a success code.
 * Two eye icons switch each password field between masked and plain text.
 */
package com.sysarel.hzlp.ui.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.ui.view.ClearEditText;

import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.RegisterRequest;
import app.http.request.SendSmsCodeRequest;
import app.screen.DeviceUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jaeger.library.StatusBarUtil;

public class RegisterActivity extends BaseActivity {

    private TextView mRegisterNext;
    private TextView mRegisterBack;
    private ClearEditText mRegisterTel;
    private EditText mRegisterPass1;
    private EditText mRegisterPass2;
    private ClearEditText mRegisterRecommend;
    private ClearEditText mRegisterCode;
    private TextView mRegisterSend;
    private ImageView mPassImage1;
    private ImageView mPassImage2;
    /**
     * True means the matching password field is currently masked; each toggle flips it together
     * with the field's transformation and icon.
     */
    private boolean isHide1 = true;
    private boolean isHide2 = true;

    @Override
    public int getContentId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTransparentForImageView(this,statusView);
        mRegisterNext = findViewById(R.id.register_next);
        mRegisterBack = findViewById(R.id.register_return);
        mRegisterTel = findViewById(R.id.register_tel);
        mRegisterRecommend = findViewById(R.id.register_recommend);
        mRegisterPass1 = findViewById(R.id.register_pass);
        mRegisterPass2 = findViewById(R.id.register_repass);
        mRegisterCode = findViewById(R.id.register_code);
        mRegisterSend = findViewById(R.id.register_sendcode);
        mPassImage1 = findViewById(R.id.register_passimage);
        mPassImage2 = findViewById(R.id.register_repassimage);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mPassImage1.setOnClickListener(this::togglePass1Visibility);
        mPassImage2.setOnClickListener(this::togglePass2Visibility);
        mRegisterNext.setOnClickListener(this::onNextClick);
        mRegisterBack.setOnClickListener(this::onBackClick);
        mRegisterSend.setOnClickListener(this::onSendCodeClick);
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    private void togglePass1Visibility(View v){
        if (isHide1){
            // HideReturnsTransformationMethod shows the password as plain text, and the icon
            // switches to the visible state.
            mRegisterPass1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            isHide1 = false;
            mPassImage1.setImageResource(R.drawable.ic_visibility);
        }else {
            mRegisterPass1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isHide1 = true;
            mPassImage1.setImageResource(R.drawable.ic_visibility_off);
        }
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        mRegisterPass1.setSelection(mRegisterPass1.getText().toString().length());
    }

    private void togglePass2Visibility(View v){
        if (isHide2){
            mRegisterPass2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            isHide2 = false;
            mPassImage2.setImageResource(R.drawable.ic_visibility);
        }else {
            mRegisterPass2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isHide2 = true;
            mPassImage2.setImageResource(R.drawable.ic_visibility_off);
        }
        mRegisterPass2.setSelection(mRegisterPass2.getText().toString().length());
    }

    private void onNextClick(View v){
        // Checks run in this order and the first one that fails shows its toast and returns, so
        // register is reached only when every field passes.
        if (!DeviceUtils.isPhoneNumber(mRegisterTel.getText().toString().trim())){
            ToastUtils.show("手机号格式不正确");
            return;
        }

        if (mRegisterCode.getText().toString().trim().isEmpty()){
            ToastUtils.show("请输入验证码");
            return;
        }

        if (mRegisterPass1.getText().toString().trim().isEmpty() || mRegisterPass2.getText().toString().trim().isEmpty()){
            ToastUtils.show("请输入密码");
            return;
        }

        // Length is measured after trim and must be 6 to 16; for example "abc12" (5) is rejected
        // and a 16-character password is accepted.
        if (mRegisterPass1.getText().toString().trim().length() > 16 || mRegisterPass1.getText().toString().trim().length() < 6){
            ToastUtils.show("密码应为6-16位");
            return;
        }

        // Both entries are compared after trimming, so surrounding spaces never cause a mismatch.
        if (!mRegisterPass1.getText().toString().trim().equals(mRegisterPass2.getText().toString().trim())){
            ToastUtils.show("两次密码输入不一致");
            return;
        }

        if (mRegisterRecommend.getText().toString().trim().isEmpty()){
            ToastUtils.show("推荐人不能为空");
            return;
        }

        register();
    }

    private void onBackClick(View v){
        finish();
    }

    private void onSendCodeClick(View v){
        if (!DeviceUtils.isPhoneNumber(mRegisterTel.getText().toString().trim())){
            ToastUtils.show("手机号格式不正确");
            return;
        }
        SendSmsCodeRequest smsRequest = new SendSmsCodeRequest();
        smsRequest.setPhone(mRegisterTel.getText().toString().trim());
        // The cooldown starts only when the server returns the success code; an error code or a
        // failure leaves the button usable at once.
        EasyHttp.post(this).api(smsRequest).request(new HttpCallback<HttpData<String>>(this){
            @Override
            public void onSucceed(HttpData<String> response) {
                if (response.getCode() != ApiConfig.NET_SUCCESS){
                    ToastUtils.show(response.getMsg());
                    return;
                }
                startColdTime();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void register(){
        RegisterRequest registerRequest = new RegisterRequest();
        // The phone number is sent as the username, and all four values are trimmed the same way
        // they were checked.
        registerRequest.setUsername(mRegisterTel.getText().toString().trim());
        registerRequest.setPassword(mRegisterPass1.getText().toString().trim());
        registerRequest.setReferenceName(mRegisterRecommend.getText().toString().trim());
        registerRequest.setSmsCode(mRegisterCode.getText().toString().trim());
        EasyHttp.post(this).api(registerRequest).request(new HttpCallback<HttpData<String>>(this){
            @Override
            public void onSucceed(HttpData<String> response) {
                // The server message is shown for both outcomes, and only a success code closes
                // the screen.
                ToastUtils.show(response.getMsg());
                if (response.getCode() != ApiConfig.NET_SUCCESS){
                    return;
                }
                finish();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * A positive time shows the remaining seconds and disables both the send button and the phone
     * field, so the number cannot change while a code is pending; zero or less restores both.
     */
    private void setColdTime(int time){
        if (time > 0){
            mRegisterSend.setText(time + "s后获取");
            mRegisterSend.setEnabled(false);
            mRegisterTel.setEnabled(false);
        }else {
            mRegisterSend.setText("获取验证码");
            mRegisterSend.setEnabled(true);
            mRegisterTel.setEnabled(true);
        }
    }

    /**
     * Remaining cooldown seconds, shared by startColdTime and the coldTiming callbacks; 0 means no
     * countdown is running.
     */
    private int timeC = 0;

    // Counts the resend cooldown down once per second until it reaches zero
    private void coldTiming(){
        setColdTime(timeC);
        if (timeC > 0) {
            // Each tick is posted on the send button one second later, decrements timeC and calls
            // coldTiming again; from 60 the label reaches 1, and the call at 0 re-enables the
            // controls about 60 seconds after the start.
            mRegisterSend.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeC--;
                    coldTiming();
                }
            },1000);
        }
    }

    private void startColdTime(){
        // A second accepted request while the countdown runs keeps the running one, so only one
        // callback chain counts down.
        if (timeC > 0) {
            return;
        }
        // Set before the first coldTiming call so the label shows 60 at once and the first
        // decrement happens a second later.
        timeC = 60;
        coldTiming();
    }
}
