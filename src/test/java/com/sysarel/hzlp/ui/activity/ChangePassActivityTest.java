/*
 * Checks the change-password screen. A helper fills the old password and both new password fields,
 * taps commit and returns the latest toast. The tests compare that toast with the password
 * ApiServer stores for the phone.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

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
public class ChangePassActivityTest {
    /**
     * ShadowToast returns the most recent toast even when a click shows none, so each call here
     * expects a different message from the one before it.
     */
    private static String commit(ChangePassActivity a, String old, String new1, String new2) {
        ((TextView) a.findViewById(R.id.pass_old)).setText(old);
        ((TextView) a.findViewById(R.id.pass_new_1)).setText(new1);
        ((TextView) a.findViewById(R.id.pass_new_2)).setText(new2);
        a.findViewById(R.id.pass_commit).performClick();
        Views.settle(400);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changesPasswordAfterOldOneMatches() {
        Session.login("13900000401");
        ChangePassActivity a = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        // The phone field is filled from the logged-in session, not typed.
        assertEquals("13900000401", ((TextView) a.findViewById(R.id.pass_tel)).getText().toString());
        assertEquals("密码修改成功", commit(a, Session.PASSWORD, "changed77", "changed77"));
        assertEquals("changed77", ApiServer.shared().password("13900000401", false));
    }

    @Test
    public void refusesWrongOldPasswordMismatchAndBadLength() {
        Session.login("13900000402");
        ChangePassActivity a = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        // Checks run in this order: empty first new password, length outside 6 to 16 ("short" has
        // 5 characters), mismatch, and last the old password, which the server judges. The stored
        // password stays Session.PASSWORD throughout.
        assertEquals("请输入密码", commit(a, Session.PASSWORD, "", "changed77"));
        assertEquals("密码应为6-16位", commit(a, Session.PASSWORD, "short", "short"));
        assertEquals("两次密码输入不一致", commit(a, Session.PASSWORD, "changed77", "changed78"));
        assertEquals("原密码错误", commit(a, "not-the-old", "changed77", "changed77"));
        assertEquals(Session.PASSWORD, ApiServer.shared().password("13900000402", false));
    }
}
