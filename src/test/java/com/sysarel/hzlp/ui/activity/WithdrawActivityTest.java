/*
 * Tests the withdraw screen. start() logs in, sets the pay password, credits 100 usdt and binds a
 * card, then opens the screen for the kind named in INTENT_OBJ. The checks cover the shown
 * balance, the minimum, the card summary and the fee, and they show that out-of-range amounts are
 * refused locally. A wrong password is refused by the server with the balance left unchanged.
 * Without a bound card the screen sends the user to CardActivity.
 */
package com.sysarel.hzlp.ui.activity;

import static com.sysarel.hzlp.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class WithdrawActivityTest {
    private static WithdrawActivity start(String phone, String kind) {
        Session.login(phone);
        ApiServer server = ApiServer.shared();
        server.setPayPassword(phone, "123456");
        server.credit(phone, "usdt", 100);
        server.bindCard(phone, "张三", "工商银行", "6222021234567890");
        WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class,
                new Intent().putExtra(BaseActivity.INTENT_OBJ, kind)).setup().get();
        // Settling gives the screen time to load the balance and the card before any assertion.
        Views.settle(1500);
        return a;
    }

    @Test
    public void withdrawsBalanceToTheBoundCard() {
        String phone = "13910000071";
        WithdrawActivity a = start(phone, "余额");
        assertEquals("当前余额 ¥100.00", text(a, R.id.tv_fee));
        assertEquals("最小可提 ¥10", ((EditText) a.findViewById(R.id.et_edit)).getHint().toString());
        assertEquals("工商银行", text(a, R.id.tv_bank_name));
        // The card is shown by its last four digits, 7890 of the bound number, plus the holder's
        // name.
        assertEquals("尾号7890储蓄卡 持卡人·张三", text(a, R.id.tv_bank_number));
        ((EditText) a.findViewById(R.id.et_edit)).setText("40");
        // The fee is 5%: an amount of 40 shows ¥2.00.
        assertEquals("¥2.00", text(a, R.id.tv_counter_fee));
        a.findViewById(R.id.tv_commit).performClick();
        MonetTransferTest.pay("123456");
        assertEquals("提现申请已提交，等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // 100 - 40 = 60; only the entered amount leaves the balance, with no separate fee.
        assertEquals(60, ApiServer.shared().balance(phone, "usdt"), 0.001);
    }

    @Test
    public void refusesAmountsOutOfRangeAndWrongPassword() {
        String phone = "13910000072";
        WithdrawActivity a = start(phone, "余额");
        EditText edit = a.findViewById(R.id.et_edit);
        edit.setText("5");
        a.findViewById(R.id.tv_commit).performClick();
        // 5 is below the minimum of 10, so it is refused without the pay dialog.
        assertEquals("超出可提现范围", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_select_all).performClick();
        // Select-all fills in the whole balance with two decimals.
        assertEquals("100.00", edit.getText().toString());
        edit.setText("100.01");
        a.findViewById(R.id.tv_commit).performClick();
        // 100.01 is one cent over the balance and is refused the same way.
        assertEquals("超出可提现范围", ShadowToast.getTextOfLatestToast());
        edit.setText("50");
        a.findViewById(R.id.tv_commit).performClick();
        MonetTransferTest.pay("111111");
        // The password is checked by the server; the screen stays open and the balance stays at
        // 100.
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(100, ApiServer.shared().balance(phone, "usdt"), 0.001);
    }

    @Test
    public void withoutCardSendsToCardScreen() {
        // No card is bound and no credit is given; the missing card is found during the load that
        // the settle waits for.
        Session.login("13910000073");
        WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class,
                new Intent().putExtra(BaseActivity.INTENT_OBJ, "积分")).setup().get();
        Views.settle(1500);
        assertEquals("请先设置银行卡", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(CardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
