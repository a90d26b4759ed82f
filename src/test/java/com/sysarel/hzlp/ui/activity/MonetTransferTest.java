/*
 * Tests the balance screen's two actions against the shared test server: giving usdt to another
 * member by phone number, and converting usdt into points. Each flow fills its fields, presses the
 * matching next button, then types the pay password into the dialog that pops up. Server balances
 * are read afterwards to prove that money moved only on success.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class MonetTransferTest {
    /** Types the pay password into the PassDialog that is showing. */
    static void pay(String password) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_view)).setText(password);
        // Only the text is set and no button is pressed, so the dialog is expected to act on the
        // typed password by itself.
        Views.settle(1500);
    }

    /**
     * Logs the phone in, sets pay password 123456 on the server and credits the usdt, all before
     * the activity is built, so the screen sees them on its first load.
     */
    private static MonetTransfer start(String phone, double usdt) {
        Session.login(phone);
        ApiServer.shared().setPayPassword(phone, "123456");
        ApiServer.shared().credit(phone, "usdt", usdt);
        MonetTransfer a = Robolectric.buildActivity(MonetTransfer.class).setup().get();
        Views.settle(300);
        return a;
    }

    @Test
    public void givesBalanceToAnotherMember() {
        ApiServer server = ApiServer.shared();
        // The receiving member is registered first so the transfer has someone to go to.
        server.registerUser("13910000042", "abc12345");
        MonetTransfer a = start("13910000041", 50);
        ((EditText) a.findViewById(R.id.mTransferTel)).setText("13910000042");
        ((EditText) a.findViewById(R.id.mTransferEdit)).setText("15");
        a.findViewById(R.id.mTransferNext).performClick();
        pay("123456");
        assertEquals("转赠成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // 50 less the 15 given leaves 35, and the receiver goes from 0 to 15.
        assertEquals(35, server.balance("13910000041", "usdt"), 0.001);
        assertEquals(15, server.balance("13910000042", "usdt"), 0.001);
    }

    @Test
    public void convertsBalanceIntoPoints() {
        MonetTransfer a = start("13910000043", 50);
        // The tab strip entry "转换" switches to the convert form, which has its own edit field and
        // next button.
        Views.withText(a.findViewById(R.id.tab), "转换").performClick();
        ((EditText) a.findViewById(R.id.mTransferToEdit)).setText("20");
        a.findViewById(R.id.mTransferToNext).performClick();
        pay("123456");
        assertEquals("转换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // 50 usdt minus the 20 converted leaves 30, and the same 20 shows up as points.
        assertEquals(30, ApiServer.shared().balance("13910000043", "usdt"), 0.001);
        assertEquals(20, ApiServer.shared().balance("13910000043", "point"), 0.001);
    }

    @Test
    public void refusesEmptyFieldsWrongPasswordAndTooLargeAmounts() {
        MonetTransfer a = start("13910000044", 10);
        // With both fields empty the press is refused by a toast before any dialog shows.
        a.findViewById(R.id.mTransferNext).performClick();
        assertEquals("名称和数量不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.mTransferTel)).setText("13800000000");
        ((EditText) a.findViewById(R.id.mTransferEdit)).setText("5");
        a.findViewById(R.id.mTransferNext).performClick();
        // A wrong password is refused with the pay password error.
        pay("654321");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.mTransferEdit)).setText("11");
        // 11 is more than the 10 credited, so this is refused even with the right password.
        a.findViewById(R.id.mTransferNext).performClick();
        pay("123456");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.mTransferToEdit)).setText("11");
        // The convert form checks the same balance and refuses 11 too.
        a.findViewById(R.id.mTransferToNext).performClick();
        pay("123456");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // None of the refused attempts moved any usdt.
        assertEquals(10, ApiServer.shared().balance("13910000044", "usdt"), 0.001);
    }
}
