/*
 * Handles a transfer of balance to another member. Next checks that the recipient and amount
 * fields are not blank, then asks for the pay password in a PassDialog. The entered password goes
 * to transfer, which posts TransferToMember with the recipient, amount, mon_type and password. The
 * server message is always shown as a toast, and the host activity finishes only when the code is
 * NET_SUCCESS.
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
 * 转余额
 */
public class MoneyTransferFragment extends BaseFragment {

    private TitleBar mTitleBar;
    private TextView mTransferTelLab;
    private ClearEditText mTransferTel;
    private View mTransferTelLine;
    private TextView mTransferEditLab;
    private ClearEditText mTransferEdit;
    private View mTransferEditLine;
    private TextView mTransferNext;

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Next only validates and opens the password dialog; the request is sent from the dialog
        // callback.
        mTransferNext.setOnClickListener(view1 -> checkTransferInputs(view1));
    }

    @Override
    public void initView(View view) {
        mTitleBar = view.findViewById(R.id.mTitleBar);
        mTransferTelLab = view.findViewById(R.id.mTransferTelLab);
        mTransferTel = view.findViewById(R.id.mTransferTel);
        mTransferTelLine = view.findViewById(R.id.mTransferTelLine);
        mTransferEditLab = view.findViewById(R.id.mTransferEditLab);
        mTransferEdit = view.findViewById(R.id.mTransferEdit);
        mTransferEditLine = view.findViewById(R.id.mTransferEditLine);
        mTransferNext = view.findViewById(R.id.mTransferNext);
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_money_transfer;
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    private void checkTransferInputs(View v) {
        // Fields are trimmed before the check, so input made only of spaces counts as empty; the
        // amount's format is left for the server to check.
        if (mTransferTel.getText().toString().trim().isEmpty() || mTransferEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.show("\u540d\u79f0\u548c\u6570\u91cf\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        showPayDialog();
    }

    /**
     * Kept in a field so the listener can dismiss the dialog; a new instance is made on each Next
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
                // Closes the password dialog if it is still showing, then sends the request with
                // the text that was entered.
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
     * Money-type code sent with every transfer; it stays at 1 because nothing in this class
     * changes it.
     */
    private int mon_type = 1;

    /**
     * 转账
     */
    private void transfer(String payPass) {
        TransferRequest payRequest = new TransferRequest();
        payRequest.setApi("TransferToMember");
        // The recipient is trimmed here, while the amount is sent exactly as typed.
        payRequest.setMemberId(mTransferTel.getText().toString().trim());
        payRequest.setAmount(mTransferEdit.getText().toString());
        payRequest.setMonType(mon_type);
        payRequest.setPayPassword(payPass);
        EasyHttp.post(this).api(payRequest).request(new HttpCallback<HttpData<String>>(this) {

            @Override
            public void onSucceed(HttpData<String> response) {
                ToastUtils.show(response.getMsg());
                if (response.getCode() == ApiConfig.NET_SUCCESS) {
                    // Closes the host screen only on success; on any other code the form stays
                    // open after the toast, so the user can retry.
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
}
