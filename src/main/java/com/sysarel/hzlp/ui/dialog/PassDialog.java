/*
 * A centred popup that reads a payment password from a PayPsdInputView and hands it to an
 * OnSelectListener at position 0. In repeat mode the first entry is set as the comparison value
 * and the field is cleared, so the user must type the password again. Mismatches clear the field
 * with a toast. The popup never dismisses itself after forwarding, so closing it is left to the
 * listener or to the close button.
 */
package com.sysarel.hzlp.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.ui.view.PayPsdInputView;

import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class PassDialog extends CenterPopupView {
    private PayPsdInputView inputView;
    private OnSelectListener onSelectListener;
    /**
     * False unless the three-argument constructor sets it.
     */
    private boolean repeat = false;

    public PassDialog(@NonNull Context context, OnSelectListener confirmListener) {
        super(context);
        this.onSelectListener = confirmListener;
    }

    public PassDialog(@NonNull Context context, boolean isRepeat, OnSelectListener confirmListener) {
        super(context);
        this.onSelectListener = confirmListener;
        repeat = isRepeat;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_pass;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        inputView = findViewById(R.id.dialog_input_view);
        TextView mCloseLayout = findViewById(R.id.dialog_pass_close);
        mCloseLayout.setOnClickListener(v -> onCancelClick(v));
        // PayPsdInputView decides which of these callbacks fires; each one only forwards, clears
        // or re-arms the field.
        inputView.setComparePassword(new PayPsdInputView.OnPasswordInputListener() {
            @Override
            public void onPasswordMismatch(String firstPwd, String secondPwd) {
                ToastUtils.show("两次密码输入不一致");
                inputView.cleanPsd();
            }

            @Override
            public void onInputComplete(String psd) {
                if (onSelectListener != null) {
                    onSelectListener.onSelect(0, psd);
                }
            }

            @Override
            public void onFirstPasswordEntered(String psd) {
                // Without repeat, the first entry is final. With repeat, it is stored as the value
                // to compare against and the field is emptied for the second entry.
                if (!repeat) {
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(0, psd);
                    }
                } else {
                    ToastUtils.show("请再次输入密码");
                    inputView.setComparePassword(psd);
                    inputView.cleanPsd();
                }
            }

        });
    }

    /**
     * Closes without notifying the listener, so the caller gets no password.
     */
    private void onCancelClick(View view) {
        dialog.dismiss();
    }
}
