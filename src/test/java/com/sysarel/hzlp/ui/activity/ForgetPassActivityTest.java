/*
 * Exercises the password reset screen, which takes its phone number from INTENT_OBJ and resets the
 * password with an SMS code. The helpers start the screen for a phone, or tap a view, settle for
 * 400 ms and return the latest toast. Results are checked through those toasts, through whether
 * the screen finishes, and through the password ApiServer holds.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class ForgetPassActivityTest {
    /**
     * The intent names the activity class, and the phone it carries fills forget_pass_tel.
     */
    private static ForgetPassActivity start(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPassActivity.class)
                .putExtra(BaseActivity.INTENT_OBJ, phone);
        return Robolectric.buildActivity(ForgetPassActivity.class, intent).setup().get();
    }

    private static String tap(ForgetPassActivity a, int id) {
        a.findViewById(id).performClick();
        Views.settle(400);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void resetsPasswordWithSmsCode() {
        Session.login("13900000301");
        ForgetPassActivity a = start("13900000301");
        assertEquals("13900000301", ((TextView) a.findViewById(R.id.forget_pass_tel)).getText().toString());
        tap(a, R.id.forget_pass_send);
        // After a send the button stays disabled, and the code the server generated is read back
        // into the code field.
        assertFalse(a.findViewById(R.id.forget_pass_send).isEnabled());
        ((TextView) a.findViewById(R.id.forgetpass_code)).setText(ApiServer.shared().lastSmsCode("13900000301"));
        ((TextView) a.findViewById(R.id.forget_pass_new)).setText("newpass99");
        assertEquals("密码已重置", tap(a, R.id.forget_pass_finish));
        assertTrue(a.isFinishing());
        assertEquals("newpass99", ApiServer.shared().password("13900000301", false));
    }

    @Test
    public void refusesShortPasswordWrongCodeAndUnknownPhone() {
        Session.login("13900000302");
        ForgetPassActivity a = start("13900000302");
        ((TextView) a.findViewById(R.id.forget_pass_new)).setText("newpass99");
        assertEquals("请输入密码", tap(a, R.id.forget_pass_finish)); // no code: refused before any request
        ((TextView) a.findViewById(R.id.forgetpass_code)).setText("000000");
        ((TextView) a.findViewById(R.id.forget_pass_new)).setText("12345");
        // The password "12345" has five characters, below the allowed 6 to 16.
        assertEquals("密码应为6-16位", tap(a, R.id.forget_pass_finish));
        ((TextView) a.findViewById(R.id.forget_pass_new)).setText("newpass99");
        // Both local checks now pass, so the wrong code reaches the server, which refuses it and
        // leaves Session.PASSWORD in place.
        assertEquals("验证码错误或已过期", tap(a, R.id.forget_pass_finish));
        assertEquals(Session.PASSWORD, ApiServer.shared().password("13900000302", false));
        // This phone is never logged in during the test. A code is still generated for it, but the
        // reset is refused as unregistered and the screen stays open.
        ForgetPassActivity unknown = start("13900000399");
        tap(unknown, R.id.forget_pass_send);
        ((TextView) unknown.findViewById(R.id.forgetpass_code)).setText(ApiServer.shared().lastSmsCode("13900000399"));
        ((TextView) unknown.findViewById(R.id.forget_pass_new)).setText("newpass99");
        assertEquals("该手机号未注册", tap(unknown, R.id.forget_pass_finish));
        assertFalse(unknown.isFinishing());
    }
}
