/*
 * Signs a user in by phone number with either a password or an SMS code; the switch label toggles
 * the mode and shows or hides the matching input fields. Opening the screen clears the stored
 * token, nickname and user level and the ad user info, keeping only the saved username, which
 * prefills the phone field. The send button requests a code and, on success, starts a 60-second
 * countdown that disables the button and the phone field. login() picks the API from which field
 * is visible, checks the inputs and the agreement box, and on success stores the session in MMKV
 * and EasyConfig before opening MainActivity.
 */
package com.sysarel.hzlp.ui.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.ui.view.ClearEditText;
import com.sysarel.hzlp.ui.view.SmoothCheckBox;
import com.tencent.mmkv.MMKV;

import com.hjq.http.EasyHttp;
import com.hjq.http.EasyConfig;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.SmsLoginRequest;
import app.http.request.SendSmsCodeRequest;
import app.http.response.LoginInfo;
import app.screen.DeviceUtils;
import app.ads.AdManager;
import com.jaeger.library.StatusBarUtil;

/**
 * 登录
 *
 */
public class LoginActivity extends BaseActivity {
    private ClearEditText mLoginTel, mLoginPass, mLoginCode;
    private ImageView mLoginPassImage;
    private SmoothCheckBox mLoginRules1;
    private TextView mLoginRules2, mLoginRules3, mLoginRules4;
    private TextView mLoginNext, mLoginForget, mLoginRegister;
    private TextView mLoginSwitch, mLoginPassLab, mLoginSend;

    /**
     * True while the password is masked; the eye icon toggles it together with the transformation
     * method and icon.
     */
    private boolean isHide = true;

    private MMKV kv;

    /**
     * Seconds left in the SMS countdown; 0 means no countdown is running and the send button is
     * enabled.
     */
    private int timeC = 0;

    @Override
    public int getContentId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mLoginRegister.setOnClickListener(view -> goActivity(RegisterActivity.class));

        mLoginForget.setOnClickListener(view -> {
            // Passes the trimmed phone number as the extra, so that screen can start from it.
            goActivity(ForgetPassActivity.class, mLoginTel.getText().toString().trim());
        });

        //用户协议
        mLoginRules2.setOnClickListener(view -> {
            // Tapping the label text flips the agreement checkbox as well.
            mLoginRules1.setChecked(!mLoginRules1.isChecked(), true);
        });

        mLoginRules3.setOnClickListener(view -> goActivity(WebActivity.class, "服务协议", "http://policy.example/service-agreement.html"));

        mLoginRules4.setOnClickListener(view -> goActivity(WebActivity.class, "隐私政策", "http://policy.example/privacy-policy.html"));

        mLoginNext.setOnClickListener(view -> login());

        //显示密码
        mLoginPassImage.setOnClickListener(view -> {
            if (isHide) {
                mLoginPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isHide = false;
                mLoginPassImage.setImageResource(R.drawable.icon_show_pass);
            } else {
                mLoginPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isHide = true;
                mLoginPassImage.setImageResource(R.drawable.icon_hide_pass);
            }

            // Changing the transformation method moves the cursor to the start, so it is put back
            // at the end of the text.
            mLoginPass.setSelection(mLoginPass.getText().toString().length());
        });

        mLoginSwitch.setOnClickListener(view -> {
            // The mode is read from the switch label: while it contains "验证码", password mode is
            // showing and a tap turns to code mode. The visibility set here decides which branch
            // login() takes.
            if (mLoginSwitch.getText().toString().contains("验证码")) {
                mLoginSwitch.setText("账号密码登录");
                mLoginPassLab.setText("验证码");
                mLoginPass.setVisibility(View.INVISIBLE);
                mLoginPassImage.setVisibility(View.INVISIBLE);
                mLoginCode.setVisibility(View.VISIBLE);
                mLoginSend.setVisibility(View.VISIBLE);
            } else {
                mLoginSwitch.setText("手机验证码登录");
                mLoginPassLab.setText("密码");
                mLoginPass.setVisibility(View.VISIBLE);
                mLoginPassImage.setVisibility(View.VISIBLE);
                mLoginCode.setVisibility(View.INVISIBLE);
                mLoginSend.setVisibility(View.INVISIBLE);
            }
        });

        mLoginSend.setOnClickListener(view -> {
            // The number is checked locally before any request; the countdown starts only when the
            // server returns the success code, so a rejected send leaves the button active.
            if (!DeviceUtils.isPhoneNumber(mLoginTel.getText().toString().trim())) {
                ToastUtils.show("手机号格式不正确");
                return;
            }
            SendSmsCodeRequest sendSmsCodeRequest = new SendSmsCodeRequest();
            sendSmsCodeRequest.setPhone(mLoginTel.getText().toString().trim());
            EasyHttp.post(this).api(sendSmsCodeRequest).request(new HttpCallback<HttpData<String>>(this) {
                @Override
                public void onSucceed(HttpData<String> result) {
                    if (result.getCode() != ApiConfig.NET_SUCCESS) {
                        ToastUtils.show(result.getMsg());
                    } else {
                        startColdTime();
                    }
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    ToastUtils.show(e.getMessage());
                }
            });
        });
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTransparentForImageView(this, statusView);

        mLoginTel = findViewById(R.id.login_tel);
        mLoginPass = findViewById(R.id.login_pass);
        mLoginCode = findViewById(R.id.login_code);
        mLoginPassImage = findViewById(R.id.login_pass_image);
        mLoginRules1 = findViewById(R.id.login_rules_1);
        mLoginRules2 = findViewById(R.id.login_rules_2);
        mLoginRules3 = findViewById(R.id.login_rules_3);
        mLoginRules4 = findViewById(R.id.login_rules_4);
        mLoginNext = findViewById(R.id.login_next);
        mLoginForget = findViewById(R.id.login_forget);
        mLoginRegister = findViewById(R.id.login_register);
        mLoginSwitch = findViewById(R.id.login_switch);
        mLoginPassLab = findViewById(R.id.login_pass_lab);
        mLoginSend = findViewById(R.id.login_send);

        kv = MMKV.defaultMMKV();
        mLoginTel.setText(kv.decodeString("username", ""));

        // Entering this screen ends any local session: the token, nickname and level are removed,
        // while the username stays to prefill the phone field above.
        kv.removeValuesForKeys(new String[]{"token", "nickname", "user_level"});
        AdManager.getInstance().setUserInfo(null);
    }

    /**
     * 登录操作
     */
    private void login() {
        SmsLoginRequest loginRequest = new SmsLoginRequest();
        loginRequest.setUsername(mLoginTel.getText().toString().trim());

        // Password mode is recognised by mLoginPass being visible; each mode checks its own pair
        // of fields and sets its own API name.
        if (mLoginPass.getVisibility() == View.VISIBLE) {
            if (mLoginTel.getText().toString().trim().isEmpty() || mLoginPass.getText().toString().trim().isEmpty()) {
                ToastUtils.show("请输入手机号和密码");
                return;
            }
            loginRequest.setApi("Login");
            loginRequest.setPassword(mLoginPass.getText().toString().trim());
        } else {
            if (mLoginTel.getText().toString().trim().isEmpty() || mLoginCode.getText().toString().trim().isEmpty()) {
                ToastUtils.show("请输入手机号和验证码");
                return;
            }
            loginRequest.setApi("LoginSmsCode");
            loginRequest.setSmsCode(mLoginCode.getText().toString().trim());
        }

        // Checked after the fields, so an empty field is reported before a missing agreement.
        if (!mLoginRules1.isChecked()){
            ToastUtils.show("请阅读并同意用户协议");
            return;
        }
        EasyHttp.post(this).api(loginRequest).request(new HttpCallback<HttpData<LoginInfo>>(this) {
            @Override
            public void onSucceed(HttpData<LoginInfo> result) {
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(result.getMsg());
                } else {
                    // The token goes to MMKV for later launches and to EasyConfig as a global param for the
                    // requests of this run.
                    kv.encode("token", result.getData().getToken());
                    // The saved username is read back into the phone field the next time this
                    // screen opens.
                    kv.encode("username", result.getData().getUsername());
                    kv.encode("user_level", result.getData().getUserLevel());

                    AdManager.getInstance().setUserInfo(result.getData().getUsername());

                    EasyConfig.getInstance().addParam("token", result.getData().getToken());

                    // finish removes this screen, so it is not left behind MainActivity.
                    finish();
                    goActivity(MainActivity.class);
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
     * Updates the label for timeC and, while it is above 0, posts a callback on mLoginSend that
     * lowers timeC and calls this again one second later; from 60 the label counts down to 1, and
     * at 0 the button and phone field are restored and the chain ends.
     */
    private void coldTiming() {
        setColdTime(timeC);
        if (timeC > 0) {
            mLoginSend.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeC--;
                    coldTiming();
                }
            }, 1000);
        }
    }

    /**
     * Above 0 the send button shows the remaining seconds, and both it and the phone field are
     * disabled, so the number cannot change while a code is pending; 0 restores both.
     */
    private void setColdTime(int time) {
        if (time > 0) {
            mLoginSend.setText(time + "s后获取");
            mLoginSend.setEnabled(false);
            mLoginTel.setEnabled(false);
        } else {
            mLoginSend.setText("获取验证码");
            mLoginSend.setEnabled(true);
            mLoginTel.setEnabled(true);
        }
    }

    private void startColdTime() {
        // Restarting while a countdown runs would add a second callback chain, so a second
        // accepted request (sent before the button was disabled) keeps the running one.
        if (timeC > 0) {
            return;
        }
        // Sets the 60-second countdown and starts the chain that updates the label once per
        // second.
        timeC = 60;
        coldTiming();
    }

}
