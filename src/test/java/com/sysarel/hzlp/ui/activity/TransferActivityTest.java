/*
 * Tests the transfer screen in its two modes: points when INTENT_INDEX is 2, and balance when no
 * index is given. start() logs in, sets the pay password and credits 30 usdt and 30 points before
 * building the activity with the given intent. MonetTransferTest.pay then enters the password in
 * the pay dialog that the commit button opens. The checks read balances from the server to show
 * that only the chosen currency moves and that refused transfers move nothing.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
public class TransferActivityTest {
    private static TransferActivity start(String phone, Intent intent) {
        Session.login(phone);
        ApiServer.shared().setPayPassword(phone, "123456");
        ApiServer.shared().credit(phone, "usdt", 30);
        ApiServer.shared().credit(phone, "point", 30);
        // The intent is passed to buildActivity, so its extras are present in onCreate when the
        // mode is chosen.
        return Robolectric.buildActivity(TransferActivity.class, intent).setup().get();
    }

    @Test
    public void givesPointsWhenOpenedForPoints() {
        ApiServer server = ApiServer.shared();
        // The recipient must be registered, or the server refuses the transfer as shown in the
        // next test.
        server.registerUser("13910000052", "abc12345");
        TransferActivity a = start("13910000051", new Intent().putExtra(BaseActivity.INTENT_INDEX, 2));
        assertEquals("积分转赠", ((TextView) a.findViewById(R.id.mLab)).getText().toString());
        ((EditText) a.findViewById(R.id.mEditIn)).setText("13910000052");
        ((EditText) a.findViewById(R.id.mEdit)).setText("12.5");
        a.findViewById(R.id.mCommit).performClick();
        MonetTransferTest.pay("123456");
        assertEquals("转赠成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // 30 - 12.5 = 17.5 points for the sender, and the usdt balance is unchanged.
        assertEquals(17.5, server.balance("13910000051", "point"), 0.001);
        assertEquals(30, server.balance("13910000051", "usdt"), 0.001);
        assertEquals(12.5, server.balance("13910000052", "point"), 0.001);
    }

    @Test
    public void balanceByDefaultRefusesUnknownMemberAndSelf() {
        TransferActivity a = start("13910000053", new Intent());
        assertEquals("余额转赠", ((TextView) a.findViewById(R.id.mLab)).getText().toString());
        ((EditText) a.findViewById(R.id.mEditIn)).setText("13919999999");
        ((EditText) a.findViewById(R.id.mEdit)).setText("5");
        a.findViewById(R.id.mCommit).performClick();
        MonetTransferTest.pay("123456");
        // The unknown account is rejected only after the password is entered, so the refusal comes
        // from the server reply.
        assertEquals("收款用户不存在", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.mEditIn)).setText("13910000053");
        a.findViewById(R.id.mCommit).performClick();
        MonetTransferTest.pay("123456");
        // Sending to one's own account is refused, and the screen stays open for another try.
        assertEquals("不能转赠给自己", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Neither refusal moved any balance.
        assertEquals(30, ApiServer.shared().balance("13910000053", "usdt"), 0.001);
    }
}
