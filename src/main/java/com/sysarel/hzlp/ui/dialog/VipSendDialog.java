/*
 * A centred popup that asks for a recipient account. Confirm trims the text, shows a toast and
 * stays open when the text is empty, and otherwise passes it to the OnInputConfirmListener. Cancel
 * just dismisses.
 */
package com.sysarel.hzlp.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.lxj.xpopup.core.CenterPopupView;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.ui.view.ClearEditText;

import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class VipSendDialog extends CenterPopupView {
    private ShapeTextView mSendCancel, mSendCommit;
    private ClearEditText mSendInput;
    private OnInputConfirmListener onInputConfirmListener;

    public VipSendDialog(@NonNull Context context, OnInputConfirmListener inputConfirmListener) {
        super(context);
        this.onInputConfirmListener = inputConfirmListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_send;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        mSendInput = findViewById(R.id.send_dialog_input);
        mSendCancel = findViewById(R.id.send_dialog_cancel);
        mSendCommit = findViewById(R.id.send_dialog_commit);
        
        mSendCancel.setOnClickListener(v -> onCancelClick(v));
        mSendCommit.setOnClickListener(v -> onConfirmClick(v));
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Whitespace-only input counts as empty once trimmed, so it gets the toast asking for the
     * other party's account.
     */
    private void onConfirmClick(View v) {
        String inputText = mSendInput.getText().toString().trim();
        if (inputText.isEmpty()) {
            ToastUtils.show("请输入对方账号");
            return;
        }

        // Dismissal sits inside the null check, so with no listener a non-empty confirm leaves the
        // popup open.
        if (onInputConfirmListener != null) {
            onInputConfirmListener.onInputConfirm(mSendInput.getText().toString().trim());
            dismiss();
        }
    }
}
