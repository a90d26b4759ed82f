/*
 * Shows a splash screen that asks once for consent to the privacy text and then counts down to
 * MainActivity. If no "agree" flag is stored, a confirm popup with two clickable links appears.
 * Accepting stores the flag and starts the countdown, and rejecting finishes the activity. When
 * the flag is already stored, the countdown starts at once. The skip button and the end of the
 * countdown both lead through goNext.
 */
package com.sysarel.hzlp.ui.activity;

import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.tencent.mmkv.MMKV;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class SplashActivity extends BaseActivity {
    private MMKV kv;
    private ShapeTextView jumpBtn;
    /**
     * Runs 3200 ms in steps of 1000 ms. The first tick reads about 3200 ms and, after integer
     * division, shows 3s, and later ticks count down from there.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3200, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            jumpBtn.setText((millisUntilFinished / 1000) + "s跳过");
        }

        @Override
        public void onFinish() {
            jumpBtn.setText("0s跳过");
            // Both the skip button and finishing the timer call goNext; goNext cancels the timer, so
            // after a skip the countdown does not start MainActivity again.
            goNext();
        }
    };

    @Override
    public int getContentId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        jumpBtn.setOnClickListener(this::onJumpClick);
    }

    private void onJumpClick(View view) {
        goNext();
    }

    private void goNext() {
        countDownTimer.cancel();
        goActivity(MainActivity.class);
        finish();
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 捕获返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        kv = MMKV.defaultMMKV();
        jumpBtn = findViewById(R.id.jump_btn);

        // MMKV returns false for a missing key, so the popup appears until the user agrees once.
        if (!kv.decodeBool("agree")) {
            SpannableStringBuilder agree = new SpannableStringBuilder();
            agree.append("    感谢您对本公司的支持！我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前,请务必审慎阅读《隐私政策》和《用户协议》内的所有条款,尤其是:\n" +
                    "1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n" +
                    "2.约定我们的限制责任、免责条款;\n" +
                    "3.其他以颜色或加粗进行标识的重要条款。\n" +
                    "如您对以上协议有任何疑问，可通过发邮件至support@contact.example与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。");
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    goActivity(WebActivity.class, "隐私政策", "http://policy.example/privacy-policy.html");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.link_color));
                    ds.setUnderlineText(false);
                }
            };
            // The span ranges are fixed character offsets into the text above. Editing that text
            // changes which characters become links.
            agree.setSpan(clickableSpan1, 65, 71, 0);
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    goActivity(WebActivity.class, "服务协议", "http://policy.example/service-agreement.html");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.link_color));
                    ds.setUnderlineText(false);
                }
            };
            agree.setSpan(clickableSpan2, 72, 78, 0);
            new XPopup.Builder(SplashActivity.this)
                    .asConfirm("个人信息保护指引", agree, "拒绝", "同意并继续", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            kv.encode("agree", true);
                            // The countdown starts only after agreement, so reaching MainActivity
                            // on first run requires consent.
                            countDownTimer.start();
                        }
                    }, this::exitApp, false)
                    .show();
        } else {
            countDownTimer.start();
        }
    }

    private void exitApp() {
        finish();
    }

    /**
     * Cancelling here stops ticks from touching the button, and stops the countdown from starting
     * MainActivity after this activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
