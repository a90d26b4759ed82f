/*
 * Screen where the user enters an amount and, after typing a payment password, posts a
 * "TranToBalance" request. The commit button checks only that the trimmed field is not empty, then
 * showPayDialog opens a PassDialog whose callback closes it and passes the entered text to
 * transfer. transfer builds the request from the current field text and that password. A success
 * code closes the activity, and the reply message or failure message is shown as a toast either
 * way.
 */
package com.sysarel.hzlp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.TransferRequest;

import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.ui.dialog.PassDialog;
import com.sysarel.hzlp.ui.view.ClearEditText;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class TransferToActivity extends BaseActivity {

    private RelativeLayout mHeadLayout;
    private TitleBar mTitleBar;
    private ClearEditText mEdit;
    private TextView mCommit;

    @Override
    public void initView() {
        // statusView comes from BaseActivity; the bar is made transparent over it and set to dark
        // mode so its content suits a light header.
        StatusBarUtil.setTransparentForImageView(this,statusView);
        StatusBarUtil.setDarkMode(this);

        mHeadLayout = findViewById(R.id.head_layout);
        mTitleBar = findViewById(R.id.title_bar);
        mEdit = findViewById(R.id.et_edit);
        mCommit = findViewById(R.id.tv_commit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mCommit.setOnClickListener(view -> onTransferCommitClick(view));
    }

    /**
     * Holds the most recent password dialog so that its own callback can reach it to close it;
     * each showPayDialog call replaces it.
     */
    private PassDialog passDialog = null;

    private void onTransferCommitClick(View view) {
        String s = mEdit.getText().toString().trim();
        // Only emptiness is checked here; any other text, numeric or not, goes on to the password
        // step as typed.
        if (s.isEmpty()) {
            ToastUtils.show("数量不能为空");
            return;
        }
        showPayDialog();
    }

    private void showPayDialog() {
        ToastUtils.show("请输入支付密码");
        passDialog = new PassDialog(this, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                // The dialog is closed only when it exists and is still showing; the transfer
                // request starts in every case.
                if (passDialog != null && passDialog.dialog != null && passDialog.dialog.isShowing()) {
                    passDialog.dialog.dismiss();
                }
                transfer(text);
            }
        });
        // asCustom hands the builder's settings to the dialog; the builder itself is not kept.
        new XPopup.Builder(this).asCustom(passDialog);
        passDialog.show();
    }

    private void transfer(String password) {
        TransferRequest request = new TransferRequest();
        request.setApi("TranToBalance");

        // The trimmed field text is sent, the value checked on commit.
        request.setAmount(mEdit.getText().toString().trim());
        request.setPayPassword(password);
        EasyHttp.post(TransferToActivity.this).api(request).request(new HttpCallback<HttpData<String>>(TransferToActivity.this) {

            @Override
            public void onSucceed(HttpData<String> result) {
                ToastUtils.show(result.getMsg());
                // The server message is shown whether or not the code means success; only success
                // closes the screen, so after a refusal the typed amount stays for another try.
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    return;
                }
                finish();
            }

            @Override
            public void onFail(Exception e) {
                // The base handler runs first, then the exception message is shown as well.
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public int getContentId() {
        return R.layout.activity_transfer_to_layout;
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

}
