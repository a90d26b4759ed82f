/*
 * Withdrawal screen for one of three holdings: balance, points or shopping coupons. The holding is
 * chosen by which keyword the intent's title text contains. initData fires two separate requests.
 * GetFee fills the current-amount label, the minimum shown in the field hint and the fee rate, and
 * GetBankInfo fills the card and phone lines or sends the user off to add a card. Those labels
 * then serve as stored values: "select all" and the commit check strip their fixed prefixes and
 * parse the rest, so the label formats and the removed prefixes must stay in step. A valid amount
 * opens the password dialog, and the password entered there starts the TransferUsdtOut request.
 */
package com.sysarel.hzlp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.AmountRequest;

import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.BankBean;
import com.sysarel.hzlp.http.entity.WithdrawDataBean;
import com.sysarel.hzlp.ui.dialog.PassDialog;
import com.sysarel.hzlp.ui.view.ClearEditText;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import app.screen.DeviceUtils;

public class WithdrawActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private TextView mTelView;
    private TextView mBankName;
    private TextView mBankNum;
    private ClearEditText mEdit;
    private TextView mAll;
    private TextView mMoney;
    private TextView mFee;
    private TextView mCommit;
    private TextView mBankChange;
    private int mon_type = 1;
    /**
     * Title passed by the caller. It is shown with a suffix, and every branch on the holding type
     * tests it with contains, so a title that matches none of the three leaves the amount label
     * unset and puts no type on the request.
     */
    private String intentFlag;
    /**
     * Filled by the GetBankInfo reply and handed to the card edit screen; it is null until that
     * reply arrives.
     */
    private BankBean.BankInfoBean bankInfo;

    @Override
    public void initView() {
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setTransparentForImageView(WithdrawActivity.this,statusView);
        intentFlag = getIntent().getStringExtra(BaseActivity.INTENT_OBJ);
        mTitleBar = findViewById(R.id.title_bar);
        mTelView = findViewById(R.id.tv_tel);
        mBankName = findViewById(R.id.tv_bank_name);
        mBankNum = findViewById(R.id.tv_bank_number);
        mEdit = findViewById(R.id.et_edit);
        mAll = findViewById(R.id.tv_select_all);
        mMoney = findViewById(R.id.tv_fee);
        mFee = findViewById(R.id.tv_counter_fee);
        mCommit = findViewById(R.id.tv_commit);
        mBankChange = findViewById(R.id.tv_bank_change);

        mTitleBar.setTitle(intentFlag+"提现");
    }

    /**
     * Fee reply data; it stays null until GetFee succeeds, and until then the fee preview shows
     * nothing.
     */
    private WithdrawDataBean dataBean;

    @Override
    public void initData() {
        EasyHttp.post(WithdrawActivity.this).api("GetFee").request(new HttpCallback<HttpData<WithdrawDataBean>>(WithdrawActivity.this) {

            @Override
            public void onSucceed(HttpData<WithdrawDataBean> result) {

                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(result.getMsg());
                    return;
                }
                dataBean = result.getData();
                // The keywords are tested in order, so a title containing more than one of them
                // uses the first match.
                if (intentFlag.contains("余额")) {
                    mMoney.setText("当前余额 ¥" + DeviceUtils.formatNumber(dataBean.getUsdt() + ""));
                } else if (intentFlag.contains("积分")) {
                    mMoney.setText("当前积分 ¥" + DeviceUtils.formatNumber(dataBean.getPoint() + ""));
                } else if (intentFlag.contains("购物券")) {
                    mMoney.setText("当前购物券 ¥" + DeviceUtils.formatNumber(dataBean.getCoupon() + ""));
                }
                // The minimum is kept only in the hint text, and the commit check reads it back
                // from there.
                mEdit.setHint("最小可提 ¥" + dataBean.getMinValue());
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });

        EasyHttp.post(WithdrawActivity.this).api("GetBankInfo").request(new HttpCallback<HttpData<BankBean>>(WithdrawActivity.this) {

            @Override
            public void onSucceed(HttpData<BankBean> result) {

                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    // A failure message containing the "not set" text is taken to mean that no
                    // card is on file: this screen closes and the card screen opens in its place.
                    if (result.getMsg().contains("未设置")) {
                        ToastUtils.show("请先设置银行卡");
                        finish();
                        goActivity(CardActivity.class);
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                    return;
                }
                bankInfo = result.getData().getUserInfo();
                // An empty card number leaves the bank lines at their layout defaults.
                if (bankInfo.getBankCard().isEmpty()) {
                    return;
                }
                mBankName.setText(bankInfo.getBankName());
                String bankNumber = bankInfo.getBankCard();
                // Keeps the last four characters, so "6222021234567890" shows as "7890"; a number
                // of four characters or fewer is shown whole.
                if (bankNumber.length() > 4) {
                    bankNumber = bankNumber.substring(bankNumber.length() - 4);
                }
                mBankNum.setText("尾号" + bankNumber + "储蓄卡 持卡人·" + bankInfo.getName());
                mTelView.setText(DeviceUtils.maskString(bankInfo.getUsername(), 3, 4));
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public void initListener() {
        mAll.setOnClickListener(view -> onSelectAllClick(view));
        mCommit.setOnClickListener(view -> onWithdrawCommitClick(view));
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text typed before the fee reply arrives produces no fee preview.
                if (dataBean == null) {
                    return;
                }
                try {
                    // The preview is rate times the typed amount, so a rate of 0.05 and an entry
                    // of 200 give 10 before formatting. Text that does not parse, including an
                    // empty field, throws, and the previous fee text stays.
                    mFee.setText("¥" + DeviceUtils.formatNumber(dataBean.getFee() * Double.parseDouble(editable.toString()) + ""));
                } catch (Exception e) {

                }
            }
        });
        mBankChange.setOnClickListener(view -> onBankChangeClick(view));
    }

    private void onBankChangeClick(View view) {
        // bankInfo is still null if GetBankInfo has not answered yet.
        goActivity(CardEditActivity.class, bankInfo);
    }

    private void onWithdrawCommitClick(View view) {
        try {
            // Reads the minimum back from the hint; if nothing is left after the prefix is
            // removed, the minimum counts as 0.
            String s = mEdit.getHint().toString().replace("最小可提 ¥", "");
            double hintNum = Double.parseDouble(s.isEmpty() ? "0" : s);
            String dm = mMoney.getText().toString();
            if (intentFlag.contains("余额")) {
                dm = dm.replace("当前余额 ¥", "");
            } else if (intentFlag.contains("积分")) {
                dm = dm.replace("当前积分 ¥", "");
            } else if (intentFlag.contains("购物券")) {
                dm = dm.replace("当前购物券 ¥", "");
            }
            // The held amount is parsed from the label text, so an empty label or a different
            // format throws into the catch below.
            double moneyNum = Double.parseDouble(dm);
            double editNum = Double.parseDouble(mEdit.getText().toString().trim());

            // Both bounds are inclusive: with a minimum of 100 and a holding of 350.5, any amount
            // from 100 to 350.5 passes, while 99 or 351 is refused.
            if (editNum < hintNum || editNum > moneyNum) {
                ToastUtils.show("超出可提现范围");
                return;
            }

            showPayDialog();
        } catch (Exception e) {
            ToastUtils.show("提现出现异常");
        }
    }

    private void onSelectAllClick(View view) {
        if (intentFlag.contains("余额")) {
            // Copies the holding into the field exactly as the label shows it, which also triggers
            // the fee preview through the text watcher.
            mEdit.setText(mMoney.getText().toString().replace("当前余额 ¥", ""));
        } else if (intentFlag.contains("积分")) {
            mEdit.setText(mMoney.getText().toString().replace("当前积分 ¥", ""));
        } else if (intentFlag.contains("购物券")) {
            mEdit.setText(mMoney.getText().toString().replace("当前购物券 ¥", ""));
        }
        // Moves the cursor to the end of the filled-in text.
        mEdit.setSelection(mEdit.getText().toString().length());
    }

    private PassDialog passDialog = null;

    private void showPayDialog() {
        ToastUtils.show("请输入支付密码");
        passDialog = new PassDialog(this, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                // The dialog is closed only when it is still showing; the withdrawal request is
                // sent in every case.
                if (passDialog != null && passDialog.dialog != null && passDialog.dialog.isShowing()) {
                    passDialog.dialog.dismiss();
                }
                withdraw(text);
            }
        });
        new XPopup.Builder(this).asCustom(passDialog);
        passDialog.show();
    }

    private void withdraw(String password) {
        AmountRequest request = new AmountRequest();
        // Type codes: 1 for balance, 2 for points, 3 for shopping coupons, chosen by the same
        // keyword order used for the labels.
        if (intentFlag.contains("余额")) {
            request.setMonType(1);
        } else if (intentFlag.contains("积分")) {
            request.setMonType(2);
        } else if (intentFlag.contains("购物券")) {
            request.setMonType(3);
        }

        request.setApi("TransferUsdtOut");
        request.setAmount(mEdit.getText().toString());
        request.setPayPassword(password);
        EasyHttp.post(WithdrawActivity.this).api(request).request(new HttpCallback<HttpData<String>>(WithdrawActivity.this) {

            @Override
            public void onSucceed(HttpData<String> result) {
                ToastUtils.show(result.getMsg());
                // The reply message is shown in every case; only a success code closes the screen.
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    return;
                }
                finish();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public int getContentId() {
        return R.layout.activity_withdraw_layout;
    }

    @Override
    public boolean isBackRefresh() {
        return true;
    }

}
