/*
 * Resets a forgotten password with an SMS code: the phone number comes from the intent and can be
 * edited, the send button requests a code, and submit posts the new password with that code. A
 * successful send starts a 60-second countdown driven by timeC, which repeatedly posts a
 * one-second delayed step that redraws the button. While the countdown runs, the send button and
 * the phone field are disabled, so the code stays tied to the number it was sent to. A successful
 * reset closes the screen.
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
import com.tencent.mmkv.MMKV;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.ForgetPasswordRequest;
import app.http.request.SendSmsCodeRequest;
import app.screen.DeviceUtils;

public class ForgetPassActivity extends BaseActivity {

    /**
     * True while the new password is masked; togglePasswordVisible flips it together with the eye
     * icon.
     */
    private boolean isHide = true;
    private ClearEditText mPassTel;
    private ClearEditText mCode;
    private EditText mPassNew1;
    private ImageView mPassImage;
    private TextView mPassCommit;
    private TextView mSend;

    private String ip;
    private String tel;

    private MMKV kv;

    /**
     * Seconds left before another code can be requested; 0 means the send button is active.
     */
    private int timeC = 0;


    @Override
    public void initView() {
        com.jaeger.library.StatusBarUtil.setDarkMode(this);
        com.jaeger.library.StatusBarUtil.setTransparentForImageView(this,statusView);
        tel = getIntent().getStringExtra(INTENT_OBJ);
        
        mPassTel = findViewById(R.id.forget_pass_tel);
        mCode = findViewById(R.id.forgetpass_code);
        mPassNew1 = findViewById(R.id.forget_pass_new);
        mPassImage = findViewById(R.id.forget_pass_img);
        mPassCommit = findViewById(R.id.forget_pass_finish);
        mSend = findViewById(R.id.forget_pass_send);
        
        kv = MMKV.defaultMMKV();
        mPassTel.setText(tel);
    }

    @Override
    public void initListener() {
        mPassImage.setOnClickListener(v -> togglePasswordVisible(v));
        mPassCommit.setOnClickListener(v -> submitNewPassword(v));
        mSend.setOnClickListener(v -> sendVerifyCode(v));
    }

    @Override
    public void initData() {

    }
    
    //显示与隐藏密码
    private void togglePasswordVisible(View v){
        if (isHide) {
            mPassNew1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            isHide = false;
            mPassImage.setImageResource(R.drawable.pass_see);
        } else {
            mPassNew1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isHide = true;
            mPassImage.setImageResource(R.drawable.pass_not_see);
        }
        // Moves the cursor back to the end of the text after the display mode changes.
        mPassNew1.setSelection(mPassNew1.getText().length());
    }

    /**
     * Draws the current count, then schedules the next step one second later on the button's
     * handler. Starting from 60, the button reads "60s后获取", then 59, and so on; when timeC reaches
     * 0, setColdTime re-enables the button and no further step is scheduled.
     */
    private void coldTiming(){
        setColdTime(timeC);
        if (timeC > 0) {
            mSend.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeC--;
                    coldTiming();
                }
            }, 1000);
        }
    }

    //提交新密码
    private void submitNewPassword(View v) {
        // The same "enter password" prompt also covers a missing SMS code.
        if (mPassNew1.getText().toString().trim().isEmpty() || mCode.getText().toString().trim().isEmpty()){
            ToastUtils.show("请输入密码");
            return;
        }
        // Length is counted after trimming, so 6 to 16 characters pass; 5 or 17 are rejected.
        if (mPassNew1.getText().toString().trim().length() > 16 || mPassNew1.getText().toString().trim().length() < 6){
            ToastUtils.show("密码应为6-16位");
            return;
        }
        forgetPass();
    }

    private void forgetPass(){
        ForgetPasswordRequest request = new ForgetPasswordRequest();
        request.setPhone(mPassTel.getText().toString().trim());
        request.setPassword(mPassNew1.getText().toString().trim());
        request.setSmsCode(mCode.getText().toString().trim());
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                // The server message is shown whatever the result; only a success code closes the
                // screen.
                ToastUtils.show(data.getMsg());
                if (data.getCode() != ApiConfig.NET_SUCCESS){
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
    //发送验证码
    private void sendVerifyCode(View view){
        // The phone format is checked only here; submit sends whatever the field holds, and the
        // field is locked while a countdown runs.
        if (!DeviceUtils.isPhoneNumber(mPassTel.getText().toString().trim())){
            ToastUtils.show("手机号格式不正确");
            return;
        }
        SendSmsCodeRequest request = new SendSmsCodeRequest();
        request.setPhone(mPassTel.getText().toString().trim());
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                if (data.getCode() != ApiConfig.NET_SUCCESS){
                    ToastUtils.show(data.getMsg());
                    return;
                }
                // The countdown starts only after the server accepts the send, so a failed send
                // leaves the button usable.
                startColdTime();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Switches the button and the phone field between countdown and idle; the parameter hides the
     * field of the same name, and callers pass the field in.
     */
    private void setColdTime(int timeC){

        if (timeC > 0) {
            mSend.setText(timeC + "s后获取");
            mSend.setEnabled(false);
            mPassTel.setEnabled(false);
        } else {
            mSend.setText("获取验证码");
            mSend.setEnabled(true);
            mPassTel.setEnabled(true);
        }
    }

    private void startColdTime(){
        // Restarts the countdown from 60 seconds, then draws it immediately.
        timeC = 60;
        coldTiming();
    }



    @Override
    public int getContentId() {
        return R.layout.activity_forget_pass;
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }
}
