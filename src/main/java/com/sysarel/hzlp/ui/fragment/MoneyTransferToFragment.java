/*
 * Moves the user's own balance, so unlike the member transfer form it has no recipient field. Next
 * rejects a blank amount and asks for the pay password in a PassDialog. The dialog callback calls
 * transfer, which posts BalanceToPointCoupon with the trimmed amount and the password. The server
 * message is always toasted, and the host activity finishes only when the code is NET_SUCCESS.
 */
package com.sysarel.hzlp.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseFragment;
import com.sysarel.hzlp.ui.dialog.PassDialog;
import com.sysarel.hzlp.ui.view.ClearEditText;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.TransferRequest;

/**
 * 余额转兑：将余额转至积分
 */
public class MoneyTransferToFragment extends BaseFragment {
    private TitleBar mTitleBar;
    private View mTransferToTelLine;
    private TextView mTransferToEditLab;
    private ClearEditText mTransferToEdit;
    private View mTransferToEditLine;
    private TextView mTransferToNext;

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Validation runs first; the request is sent only after a password is entered in the
        // dialog.
        mTransferToNext.setOnClickListener(view -> checkTransferToAmount(view));
    }

    @Override
    public void initView(View view) {
        mTitleBar = view.findViewById(R.id.mTitleBar);
        mTransferToTelLine = view.findViewById(R.id.mTransferToTelLine);
        mTransferToEditLab = view.findViewById(R.id.mTransferToEditLab);
        mTransferToEdit = view.findViewById(R.id.mTransferToEdit);
        mTransferToEditLine = view.findViewById(R.id.mTransferToEditLine);
        mTransferToNext = view.findViewById(R.id.mTransferToNext);
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_money_transfer_to;
    }

    /**
     * Held so the listener can dismiss it; replaced with a new instance on each validated Next
     * tap.
     */
    private PassDialog passDialog = null;

    /**
     * 输入框
     */
    private void showPayDialog() {
        ToastUtils.show("\u8bf7\u8f93\u5165\u652f\u4ed8\u5bc6\u7801");
        passDialog = new PassDialog(getActivity(), new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                // Closes the dialog if it is still showing before the request is sent with the
                // entered text.
                if (passDialog != null && passDialog.dialog != null && passDialog.dialog.isShowing()) {
                    passDialog.dialog.dismiss();
                }
                transfer(text);
            }
        });
        XPopup.Builder popupBuilder = new XPopup.Builder(getActivity());
        popupBuilder.asCustom(passDialog);
        passDialog.show();
    }

    /**
     * 余额转兑
     */
    private void transfer(String payPass) {
        TransferRequest payRequest = new TransferRequest();
        // Only the amount and password are set; this request has neither a member id nor a money
        // type.
        payRequest.setApi("BalanceToPointCoupon");
        payRequest.setAmount(mTransferToEdit.getText().toString().trim());
        payRequest.setPayPassword(payPass);
        EasyHttp.post(this).api(payRequest).request(new HttpCallback<HttpData<String>>(this) {

            @Override
            public void onSucceed(HttpData<String> response) {
                ToastUtils.show(response.getMsg());
                // On a code other than NET_SUCCESS the screen stays open after the message is
                // shown, so the user can retry.
                if (response.getCode() == ApiConfig.NET_SUCCESS) {
                    getActivity().finish();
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
     * 检查数量
     */
    private void checkTransferToAmount(View v) {
        // The trimmed check makes whitespace-only input count as empty; any other text goes on to
        // the password prompt.
        if (mTransferToEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.show("\u6570\u91cf\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        showPayDialog();
    }
}
