/*
 * Changes the login password. The screen shows the stored "username" and lets the eye icon toggle
 * plain-text display of the first new-password field. On submit, checkNewPassword requires both
 * new fields to be non-empty, within 6 to 16 characters and equal before changePass posts the old
 * password and the new one. The server's message is then shown for any reply.
 */
package com.sysarel.hzlp.ui.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.tencent.mmkv.MMKV;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.ModifyPasswordRequest;

/**
 * 修改登录密码
 */
public class ChangePassActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private RelativeLayout mHeadLayout;
    private TextView mPassTel;
    private EditText mPassOld;
    private EditText mPassNew1;
    private ImageView mPassImage;
    private EditText mPassNew2;
    private TextView mPassCommit;
    private MMKV kv;

    /**
     * True while the first new-password field is masked; each tap of the eye icon flips it
     * together with the icon image and the field's transformation.
     */
    private boolean isHide = true;

    @Override
    public int getContentId() {
        return R.layout.activity_change_pass;
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle("登录密码");
        mHeadLayout = findViewById(R.id.head_layout);
        mPassTel = findViewById(R.id.pass_tel);
        mPassOld = findViewById(R.id.pass_old);
        mPassNew1 = findViewById(R.id.pass_new_1);
        mPassImage = findViewById(R.id.pass_image);
        mPassNew2 = findViewById(R.id.pass_new_2);
        mPassCommit = findViewById(R.id.pass_commit);
        kv = MMKV.defaultMMKV();
        mPassTel.setText(kv.decodeString("username"));

        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.blue_head));
        mHeadLayout.setBackgroundColor(getResources().getColor(R.color.blue_head));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mPassImage.setOnClickListener(this::togglePasswordVisible);
        mPassCommit.setOnClickListener(this::checkNewPassword);
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    /**
     * Only pass_new_1 is toggled; the old-password and confirm fields keep their own masking.
     */
    private void togglePasswordVisible(View v) {
        if (isHide) {
            // 显示密码
            mPassNew1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            isHide = false;
            mPassImage.setImageResource(R.drawable.eye_open);
        } else {
            // 隐藏密码
            mPassNew1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isHide = true;
            mPassImage.setImageResource(R.drawable.logo_eye_close);
        }
        // Changing the transformation method moves the cursor, so it is put back at the end of the
        // text.
        mPassNew1.setSelection(mPassNew1.getText().toString().length());
    }

    /**
     * Sends the old password and the confirm field's value; checkNewPassword has already made that
     * equal to the first field.
     */
    private void changePass() {
        ModifyPasswordRequest request = new ModifyPasswordRequest();
        request.setOldPassword(mPassOld.getText().toString().trim());
        request.setNewPassword(mPassNew2.getText().toString().trim());
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                ToastUtils.show(data.getMsg());
                // The screen stays open on both paths; only the server message tells the user the
                // result.
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    return;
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
     * The checks run in order and stop at the first failure: both fields filled, length range,
     * then equality. Only then is changePass called.
     */
    private void checkNewPassword(View v) {
        if (mPassNew1.getText().toString().trim().isEmpty() || mPassNew2.getText().toString().trim().isEmpty()) {
            ToastUtils.show("请输入密码");
            return;
        }
        // The first field is capped at 16 and the second must be at least 6. With the equality
        // check that follows, both end up 6 to 16 long, e.g. "abc12" (5) fails here, while
        // "abc123" in both passes.
        if (mPassNew1.getText().toString().trim().length() > 16 || mPassNew2.getText().toString().trim().length() < 6) {
            ToastUtils.show("密码应为6-16位");
            return;
        }
        // The values are compared after trimming, so "abc123 " and "abc123" count as equal; the
        // trimmed value is also what gets sent.
        if (!mPassNew1.getText().toString().trim().equals(mPassNew2.getText().toString().trim())) {
            ToastUtils.show("两次密码输入不一致");
            return;
        }

        changePass();
    }
}
