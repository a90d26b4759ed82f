/*
 * Checks the wallet summary screen. The server is seeded with balances, a bank card, a pay
 * password and one withdrawal, and then the test compares the amounts shown and the screen that
 * each button starts. next reads the target class of the intent that a click has just started.
 */
package com.sysarel.hzlp.ui.activity;

import static com.sysarel.hzlp.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class PropertyActivityTest {
    /**
     * Robolectric queues started intents instead of launching them. This takes the next intent
     * from the queue and returns its target class name.
     */
    private static String next(PropertyActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsAvailableFrozenAndTotalAndOpensTheWalletScreens() {
        String phone = "13910000001";
        String token = Session.login(phone);
        ApiServer server = ApiServer.shared();
        server.credit(phone, "usdt", 22.5);
        server.credit(phone, "point", 3);
        server.credit(phone, "coupon", 4);
        server.setPayPassword(phone, "123456");
        server.bindCard(phone, "张三", "工商银行", "6222021234567890");
        // Withdrawing 10 of the 22.5 usdt is expected to freeze that amount. The screen then shows
        // 22.50 in total, 12.50 free and 10.00 frozen.
        server.call("TransferUsdtOut", token, "amount", "10", "mon_type", "1", "payPassword", "123456");
        MMKV.defaultMMKV().encode("paypass", 1);

        PropertyActivity a = Robolectric.buildActivity(PropertyActivity.class).setup().get();
        Views.settle(1500);
        assertEquals("22.50", text(a, R.id.property_money));
        assertEquals("12.50", text(a, R.id.property_money_free));
        assertEquals("10.00", text(a, R.id.property_money_freezing));
        assertEquals("3.00", text(a, R.id.property_point));
        // The coupon count is shown as a whole number, while money and point amounts keep two
        // decimals.
        assertEquals("4", text(a, R.id.property_coupon));

        a.findViewById(R.id.property_details).performClick();
        assertEquals(PropertyListActivity.class.getName(), next(a));
        // The withdrawal-record entry sits in the title bar and is found by its text.
        Views.withText(a.findViewById(R.id.title_bar), "提现记录").performClick();
        assertEquals(WithdrawListActivity.class.getName(), next(a));
        a.findViewById(R.id.property_withdraw_point).performClick();
        Intent withdraw = shadowOf(a).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // The point withdraw button passes its currency label as the INTENT_OBJ extra.
        assertEquals("购物积分", withdraw.getStringExtra(BaseActivity.INTENT_OBJ));
        a.findViewById(R.id.property_transfer).performClick();
        assertEquals(TransferActivity.class.getName(), next(a));
    }

    @Test
    public void withoutPayPasswordSendsToPayPassScreen() {
        // This is a fresh account with no pay password set on the server, so withdraw must show
        // the toast and open PayPassActivity.
        Session.login("13910000002");
        PropertyActivity a = Robolectric.buildActivity(PropertyActivity.class).setup().get();
        Views.settle(500);
        a.findViewById(R.id.property_withdraw).performClick();
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
        assertEquals(PayPassActivity.class.getName(), next(a));
    }
}
