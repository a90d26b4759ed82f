/*
 * Transfers balance or points to another member. The launching intent's index picks the kind: 2
 * means points, and any other value, including the default 1, means balance. Once both inputs are
 * filled in, a payment-password dialog collects the password, and transfer posts it together with
 * the member id, the amount and the kind. A successful response closes the screen.
 */
package com.sysarel.hzlp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.ui.dialog.PassDialog;
import com.sysarel.hzlp.ui.view.ClearEditText;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.TransferRequest;
import com.lxj.xpopup.XPopup;
import com.jaeger.library.StatusBarUtil;

public class TransferActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private TextView mCommit;
    private ClearEditText mEdit;
    private ClearEditText mEditIn;
    private TextView mLab;
    /**
     * Sent unchanged as the transfer's money type, and it also picks the heading.
     */
    private int mon_type = 1;
    private RelativeLayout mHeadLayout;
    private PassDialog passDialog = null;

    @Override
    public int getContentId() {
        return R.layout.activity_transfer;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparentForImageView(this, statusView);
        StatusBarUtil.setLightMode(this);
        mon_type = getIntent().getIntExtra(BaseActivity.INTENT_INDEX, 1);

        mHeadLayout = findViewById(R.id.head_layout);
        mTitleBar = findViewById(R.id.title_bar);
        mLab = findViewById(R.id.mLab);
        mEditIn = findViewById(R.id.mEditIn);
        mEdit = findViewById(R.id.mEdit);
        mCommit = findViewById(R.id.mCommit);
        if (mon_type == 2) {
            mLab.setText("积分转赠");
        } else {
            mLab.setText("余额转赠");
        }
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    @Override
    public void initListener() {

        mCommit.setOnClickListener(view -> onCommitClick(view));

    }

    private void onCommitClick(View view) {
        // Only blank input is rejected before the password dialog opens.
        if (mEditIn.getText().toString().trim().isEmpty() || mEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.show("名称和数量不能为空");
            return;
        }
        showPayDialog();
    }

    private void showPayDialog() {

        ToastUtils.show("请输入支付密码");
        // The callback closes the inner dialog if it is showing, then sends the entered text as
        // the password. The position argument is not used.
        passDialog = new PassDialog(this, (position, text) -> {
            if (passDialog != null && passDialog.dialog != null && passDialog.dialog.isShowing()) {
                passDialog.dialog.dismiss();
            }
            transfer(text);
        });
        new XPopup.Builder(this)
                .asCustom(passDialog)
                .show();
    }


    private void transfer(String pwd) {

        TransferRequest request = new TransferRequest();
        request.setApi("TransferToMember");
        // The member id is trimmed before sending, while the amount is sent as typed.
        request.setMemberId(mEditIn.getText().toString().trim());
        request.setAmount(mEdit.getText().toString());
        request.setMonType(mon_type);
        request.setPayPassword(pwd);
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                // The server message is shown in both outcomes. On a failure code the screen stays
                // open so the user can try again.
                ToastUtils.show(data.getMsg());
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    return;
                }
                finish();
            }

            @Override
            public void onFail(Exception exc) {
                super.onFail(exc);
                ToastUtils.show(exc.getMessage());
            }
        });
    }
}
