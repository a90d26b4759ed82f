/*
 * Exercises setting the pay password. The send button must turn into a 60-second countdown, after
 * which the test reads the SMS code that the server recorded. The commit button opens a dialog
 * whose input receives each entry in turn. Outcomes are read from the latest toast, from whether
 * the activity is finishing, and from the password the server stored.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class PayPassActivityTest {
    /** Sends the code, types the given one, taps commit and enters the digits in the dialog. */
    private static PayPassActivity setPayPassword(String phone, boolean rightCode, String... entries) {
        PayPassActivity a = Robolectric.buildActivity(PayPassActivity.class).setup().get();
        a.findViewById(R.id.pay_pass_send).performClick();
        Views.settle(400);
        assertEquals("60s后获取", ((TextView) a.findViewById(R.id.pay_pass_send)).getText().toString());
        // A wrong code is made to differ from the real one: it is "000000", or "111111" when the
        // real code is "000000".
        String code = ApiServer.shared().lastSmsCode(phone);
        ((TextView) a.findViewById(R.id.pay_pass_code)).setText(rightCode ? code : code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.pay_pass_commit).performClick();
        Views.settle(100);
        TextView input = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_view);
        // Each setText stands for one full entry in the dialog. The first entry is the new
        // password and the second is its confirmation.
        for (String entry : entries) {
            input.setText(entry);
        }
        Views.settle(400);
        return a;
    }

    @Test
    public void setsPayPasswordEnteredTwiceThenMainReportsItSet() {
        Session.login("13900000701");
        PayPassActivity a = setPayPassword("13900000701", true, "135790", "135790");
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals("135790", ApiServer.shared().password("13900000701", true));
        // The flag is reset first, so a 1 read below can only have been written during
        // MainActivity's startup.
        MMKV.defaultMMKV().encode("paypass", 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        Views.settle(600);
        assertEquals(1, MMKV.defaultMMKV().decodeInt("paypass"));
    }

    @Test
    public void refusesEmptyCodeMismatchedEntryAndWrongCode() {
        Session.login("13900000702");
        // Commit is tapped on a fresh screen with no code typed, and the code check must refuse
        // it.
        PayPassActivity empty = Robolectric.buildActivity(PayPassActivity.class).setup().get();
        empty.findViewById(R.id.pay_pass_commit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // A wrong code is combined with mismatched entries, and the mismatch is the one reported.
        // This shows that the two entries are compared before the code is judged.
        PayPassActivity a = setPayPassword("13900000702", false, "135790", "246800");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_view)).setText("135790");
        // After the confirmation above now matches, the request goes on and the wrong code is
        // refused.
        Views.settle(400);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Nothing was saved, so the server still reports an empty pay password for this account.
        assertEquals("", ApiServer.shared().password("13900000702", true));
    }
}
