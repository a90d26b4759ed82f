/*
 * Shows the user's bound bank card and opens the card editor. initData loads the card through the
 * "GetBankInfo" API; if a card number comes back, the no-card image and text are swapped for a
 * card face showing the bank name and the last four digits. The button label also switches to the
 * change-card text. Tapping the button first checks the stored "paypass" flag in MMKV: with no
 * payment password set, it goes to the payment password screen, otherwise to the card editor with
 * the loaded card info.
 */
package com.sysarel.hzlp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.BankBean;
import com.tencent.mmkv.MMKV;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import app.http.ApiConfig;
import app.http.HttpData;

/**
 * 绑定银行卡
 */
public class CardActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private TextView mCardTips;
    private RelativeLayout mCardLayout;
    private LinearLayout mCardBtn;
    private ImageView mCardBtnImage;
    private TextView mCardBtnText;

    private TextView mCardBankName;
    private TextView mCardBankNum;

    private ImageView bankBg;
    private ImageView noCardImage;
    private TextView noCardText;

    /**
     * Card info from the last successful load; it stays null until a success reply arrives and is
     * passed unchanged to the edit screen.
     */
    private BankBean.BankInfoBean bankInfo;
    private String cardState;
    private String mName;
    private MMKV kv;

    @Override
    public int getContentId() {
        return R.layout.activity_card;
    }

    @Override
    public void initView() {
        kv = MMKV.defaultMMKV();
        com.jaeger.library.StatusBarUtil.setTransparentForImageView(this, statusView);
        com.jaeger.library.StatusBarUtil.setLightMode(this);
        mTitleBar = findViewById(R.id.title_bar);
        mCardTips = findViewById(R.id.card_tips);
        mCardLayout = findViewById(R.id.card_content);
        mCardBtn = findViewById(R.id.card_btn);
        mCardBtnImage = findViewById(R.id.card_btn_icon);
        mCardBtnText = findViewById(R.id.card_btn_text);
        mCardBankName = findViewById(R.id.card_name);
        mCardBankNum = findViewById(R.id.card_num);
        bankBg = findViewById(R.id.card_bg);
        noCardImage = findViewById(R.id.card_image);
        noCardText = findViewById(R.id.card_text);
        // Both intent extras are read here; the rest of this class does not read cardState or
        // mName.
        cardState = getIntent().getStringExtra(INTENT_OBJ);
        mName = getIntent().getStringExtra(INTENT_OBJ_OTHER1);
    }

    @Override
    public void initData() {
        // 获取银行卡信息
        EasyHttp.post(this).api("GetBankInfo").request(new HttpCallback<HttpData<BankBean>>(this) {
            @Override
            public void onSucceed(HttpData<BankBean> data) {
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    // A failure whose message contains the "not set" text is treated as "no card
                    // yet" and stays silent; any other server message is shown.
                    if (!data.getMsg().contains("未设置")) {
                        ToastUtils.show(data.getMsg());
                    }
                    return;
                }
                bankInfo = data.getData().getUserInfo();
                // An empty card number leaves the no-card image and text visible and the button
                // label unchanged.
                if (bankInfo.getBankCard().isEmpty()) return;
                bankBg.setVisibility(View.VISIBLE);
                noCardText.setVisibility(View.GONE);
                noCardImage.setVisibility(View.GONE);
                mCardBankName.setText(bankInfo.getBankName());
                String text = bankInfo.getBankCard();
                // Only the last four digits are shown, e.g. "6222020000001234" becomes "1234"; a
                // number of four or fewer characters is shown whole.
                if (text.length() > 4) {
                    text = text.substring(text.length() - 4);
                }
                bankBg.setVisibility(View.VISIBLE);
                mCardBankNum.setText("****\u3000****\u3000****\u3000" + text);
                mCardBtnImage.setImageResource(R.drawable.card_bank_icon);
                mCardBtnText.setText("更改银行卡");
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
        mCardBtn.setOnClickListener(this::openCardEdit);

    }

    /**
     * 进行绑卡或者是更改银行卡
     */
    private void openCardEdit(View v) {
        // MMKV's decodeInt returns 0 when the key was never written, so a user who has never saved
        // the "paypass" flag is also sent to set a payment password first.
        if (kv.decodeInt("paypass") == 0) {
            ToastUtils.show("请先设置支付密码");
            goActivity(PayPassActivity.class);
            return;
        }
        // bankInfo may still be null here if the load failed or has not returned yet.
        goActivity(CardEditActivity.class, bankInfo);
    }

    @Override
    public boolean isBackRefresh() {
        return true;
    }
}
