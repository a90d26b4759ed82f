/*
 * Offers a drop-down with an 'all' option and a radio group of filter options. The chosen label
 * goes to an OnSelectListener, always with position 0. A click with no select listener set does
 * nothing and does not dismiss. The host dialog's dismiss event is forwarded to an optional
 * DismissListener, which callers set through the setters.
 */
package com.sysarel.hzlp.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.sysarel.hzlp.R;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class FilterDialog extends PartShadowPopupView {
    private DialogInterface.OnDismissListener onDismissListener;
    private OnSelectListener mOnSelectListener;


    public FilterDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_filter;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        TextView mFilterAll = findViewById(R.id.dialog_filter_all);
        TextView mFilterConfirm = findViewById(R.id.dialog_filter_confirm);
        RadioGroup mFilterGroup = findViewById(R.id.dialog_filter_group);

        mFilterAll.setOnClickListener(this::onAllClick);
        mFilterConfirm.setOnClickListener(v->onConfirmClick(mFilterGroup,v));

        // dialog is the library's host dialog. The listener field is read only when the dismiss
        // happens, so it can be set after onCreate.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(onDismissListener!=null){
                    onDismissListener.onDismiss(dialog);
                }
            }
        });
    }

    /**
     * Dismisses and reports '全部' only when a select listener is set.
     */
    private void onAllClick(View view){
        if(mOnSelectListener!=null){
            dismiss();
            mOnSelectListener.onSelect(0,"全部");
        }
    }

    private void onConfirmClick(RadioGroup mFilterGroup, View view) {
        // With nothing checked this is -1 (View.NO_ID), findViewById returns null, and the confirm
        // click is ignored.
        int selectId = mFilterGroup.getCheckedRadioButtonId();
        RadioButton selectText = findViewById(selectId);
        if(mOnSelectListener!=null){
            if(selectText!=null){
                dismiss();
                // Reports the checked button's label, so the option texts in the layout are the
                // values callers receive.
                mOnSelectListener.onSelect(0,selectText.getText().toString());
            }
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setmOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }
}
