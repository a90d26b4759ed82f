/*
 * Tests turning points into balance. An empty amount is refused before the pay dialog opens. A
 * valid amount moves one for one after the password: 40 - 25 = 15 points and 0 + 25 = 25 usdt, and
 * the screen then finishes.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class TransferToActivityTest {
    @Test
    public void movesPointsIntoBalance() {
        String phone = "13910000061";
        Session.login(phone);
        ApiServer server = ApiServer.shared();
        server.setPayPassword(phone, "123456");
        server.credit(phone, "point", 40);
        TransferToActivity a = Robolectric.buildActivity(TransferToActivity.class).setup().get();
        a.findViewById(R.id.tv_commit).performClick();
        // The empty field is checked locally, so no password is asked.
        assertEquals("数量不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_edit)).setText("25");
        a.findViewById(R.id.tv_commit).performClick();
        MonetTransferTest.pay("123456");
        assertEquals("转换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(15, server.balance(phone, "point"), 0.001);
        assertEquals(25, server.balance(phone, "usdt"), 0.001);
    }
}
