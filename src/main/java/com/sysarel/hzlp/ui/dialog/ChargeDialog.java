/*
 * Shows a centered prompt with a gift amount taken from the user info. Closing only dismisses it.
 * Confirming dismisses it and opens ChargeActivity, passing the same user info as a Parcelable
 * extra under BaseActivity.INTENT_OBJ.
 */
package com.sysarel.hzlp.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.UserDataBean;
import com.sysarel.hzlp.ui.activity.ChargeActivity;

import app.screen.DeviceUtils;

public class ChargeDialog extends CenterPopupView {
    /**
     * Read in onCreate for the hint text and handed on to ChargeActivity on confirm.
     */
    private UserDataBean.UserInfoBean infoBean;


    public ChargeDialog(@NonNull Context context) {
        super(context);
    }

    public ChargeDialog(@NonNull Context context, UserDataBean.UserInfoBean infoBean) {
        super(context);
        this.infoBean = infoBean;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_charge;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        TextView chargeHint = findViewById(R.id.dialog_charge_hint);
        TextView chargeBtn = findViewById(R.id.dialog_charge_btn);
        ImageView chargeClose = findViewById(R.id.dialog_click_close);


        // The gift value is formatted by DeviceUtils.formatNumber and shown in red through the
        // Html markup.
        chargeHint.setText(Html.fromHtml("随机充值金额送<font color='#E53F3F'>" + DeviceUtils.formatNumber(infoBean.getGift()) + "元现金</font>"));

        chargeClose.setOnClickListener(this::onCloseClick);
        chargeBtn.setOnClickListener(this::onChargeClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Dismisses first, then starts the activity from the popup's own context.
     */
    private void onChargeClick(View view) {
        dismiss();
        Intent intent = new Intent(getContext(), ChargeActivity.class);
        Bundle bundle = new Bundle();
        // The key is BaseActivity.INTENT_OBJ, so ChargeActivity can read the object this dialog
        // displayed.
        bundle.putParcelable(BaseActivity.INTENT_OBJ, infoBean);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }
}
