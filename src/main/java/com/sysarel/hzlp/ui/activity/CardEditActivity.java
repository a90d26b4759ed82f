/*
 * Adds or changes the user's bank card. When card info is passed in, initView fills the form and
 * switches the title to "modify"; without it, the form starts empty with the "add" title. The send
 * button requests an SMS code for the phone number stored under "username" in MMKV and, once
 * accepted, starts a 60-second countdown that disables the button. Submitting checks the fields,
 * asks for the payment password in a PassDialog, then posts the card, code and password; on
 * success it posts an EventBus message and closes the screen.
 */
package com.sysarel.hzlp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.BankBean;
import com.sysarel.hzlp.ui.dialog.PassDialog;
import com.sysarel.hzlp.ui.view.ClearEditText;
import com.tencent.mmkv.MMKV;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.interfaces.OnSelectListener;
import org.greenrobot.eventbus.EventBus;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.BankInfoRequest;
import app.http.request.SendSmsCodeRequest;
import app.screen.DeviceUtils;

/***
 *  添加或修改银行卡
 */
public class CardEditActivity extends BaseActivity {
    private TitleBar titleBar;
    private ClearEditText mEditName;
    private ClearEditText mEditNum;
    private ClearEditText mEditBank;
    private ClearEditText mEditAddress;
    private ClearEditText mEditCode;
    private TextView mEditCommit;
    private TextView mEditSend;
    private TextView mEditTel;

    private MMKV mKv;
    private BankBean.BankInfoBean bankInfo;
    private PassDialog passDialog = null;
    /**
     * Seconds left before another SMS code can be requested; 0 means no countdown is running, and
     * startColdTime reads this to avoid starting a second chain.
     */
    private int timeC = 0;

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast: code, card
     * number present, card number format, bank name, branch, then holder name. Only when all pass
     * is the password dialog shown.
     */
    private void validateAndSubmit(View v) {
        if (mEditCode.getText().toString().trim().isEmpty()) {
            ToastUtils.show("请输入验证码");
            return;
        }
        if (mEditNum.getText().toString().trim().isEmpty()) {
            ToastUtils.show("请输入卡号");
            return;
        }
        // The number is trimmed before DeviceUtils.isBankCard checks it, the same trimmed value
        // that editCard sends.
        if (!DeviceUtils.isBankCard(mEditNum.getText().toString().trim())) {
            ToastUtils.show("银行卡号校验不通过");
            return;
        }
        if (mEditBank.getText().toString().trim().isEmpty()) {
            ToastUtils.show("请输入银行名称");
            return;
        }
        if (mEditAddress.getText().toString().trim().isEmpty()) {
            ToastUtils.show("请输入开户行");
            return;
        }
        if (mEditName.getText().toString().trim().isEmpty()) {
            ToastUtils.show("请输入姓名");
            return;
        }

        // The request is not sent here; it waits for the password entered in the dialog.
        showPayDialog();
    }

    /**
     * Redraws the button for the current timeC and, while it is above 0, schedules itself again
     * one second later with timeC one lower. Starting from 60, the label counts 60s, 59s … 1s,
     * then at 0 shows "get code" and re-enables the button, about 60 seconds later.
     */
    private void coldTiming() {
        setColdTime(timeC);
        if (timeC > 0) {
            // postDelayed runs the step on the UI thread through the send button's handler, so
            // timeC and the button text change on one thread.
            mEditSend.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeC--;
                    coldTiming();
                }
            }, 1000);
        }
    }

    @Override
    public int getContentId() {
        return R.layout.activity_card_edit;
    }

    @Override
    public void initView() {
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_body));
        RelativeLayout mEditLayout = findViewById(R.id.head_layout);
        mEditLayout.setBackgroundColor(getResources().getColor(R.color.gray_body));
        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(0);
        // A null extra means add mode: the fields stay empty and the title stays "add bank card".
        bankInfo = getIntent().getParcelableExtra(INTENT_OBJ);
        titleBar.setTitle("添加银行卡");
        mKv = MMKV.defaultMMKV();
        mEditName = findViewById(R.id.edit_name);
        mEditNum = findViewById(R.id.edit_num);
        mEditBank = findViewById(R.id.edit_bank);
        mEditAddress = findViewById(R.id.edit_address);
        mEditCommit = findViewById(R.id.edit_commit);
        mEditCode = findViewById(R.id.edit_code);
        mEditSend = findViewById(R.id.edit_send);
        mEditTel = findViewById(R.id.edit_tel);
        mEditTel.setText(DeviceUtils.maskString(mKv.decodeString("username"), 3, 4));
        // 如果有银行卡信息，进行配置
        if (bankInfo != null) {
            mEditName.setText(bankInfo.getName());
            mEditBank.setText(bankInfo.getBankName());
            mEditNum.setText(bankInfo.getBankCard());
            mEditAddress.setText(bankInfo.getBankArea());
            titleBar.setTitle("修改银行卡");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mEditCommit.setOnClickListener(this::validateAndSubmit);
        mEditSend.setOnClickListener(this::sendVerifyCode);
    }

    /**
     * The phone number is not typed on this screen; it comes from the stored "username" and must
     * pass DeviceUtils.isPhoneNumber before any request is sent.
     */
    private void sendVerifyCode(View v) {
        if (!DeviceUtils.isPhoneNumber(mKv.decodeString("username"))) {
            ToastUtils.show("手机号格式不正确");
            return;
        }
        SendSmsCodeRequest request = new SendSmsCodeRequest();
        request.setPhone(mKv.decodeString("username"));
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(data.getMsg());
                    return;
                }
                // The countdown starts only after the server accepts the request, so a rejected or
                // failed send leaves the button enabled for another try.
                startColdTime();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Pass is the text returned by the password dialog; every other field is read and trimmed
     * again from the form at send time.
     */
    private void editCard(String Pass) {
        BankInfoRequest request = new BankInfoRequest();
        request.setBankCard(mEditNum.getText().toString().trim());
        request.setBankName(mEditBank.getText().toString().trim());
        request.setBankArea(mEditAddress.getText().toString().trim());
        request.setName(mEditName.getText().toString().trim());
        request.setCode(mEditCode.getText().toString().trim());
        request.setPayPassword(Pass);
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                // The server message is shown for both success and failure codes, so the user
                // always sees the reply.
                ToastUtils.show(data.getMsg());
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    return;
                }
                // On success the string event "绑定银行卡" is posted on the default EventBus before the
                // screen closes; subscribers match on this exact text.
                EventBus.getDefault().post("绑定银行卡");
                finish();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Any value above 0 shows the seconds left and disables the button; 0 or below restores the
     * "get code" label and enables it.
     */
    private void setColdTime(int Time) {
        if (Time > 0) {
            mEditSend.setText(Time + "s后获取");
            mEditSend.setEnabled(false);
        } else {
            mEditSend.setText("获取验证码");
            mEditSend.setEnabled(true);
        }
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    /**
     * A new PassDialog is built on each submit and stored in passDialog so the select callback can
     * dismiss that same dialog.
     */
    private void showPayDialog() {
        ToastUtils.show("请输入支付密码");
        passDialog = new PassDialog(this, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                // The dialog is closed before the request is sent, and only if it is still
                // showing; the entered text is then used as the payment password.
                if (passDialog != null && passDialog.dialog != null && passDialog.dialog.isShowing()) {
                    passDialog.dialog.dismiss();
                }
                editCard(text);
            }
        });

        com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder(this);
        builder.asCustom(passDialog);
        passDialog.show();
    }

    private void startColdTime() {
        // A second accepted request while the countdown runs keeps the running one, so only one
        // callback chain counts down.
        if (timeC > 0) {
            return;
        }
        timeC = 60;
        coldTiming();
    }
}
