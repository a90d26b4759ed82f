/*
 * Tests the login screen in both password and SMS code modes against ApiServer. Each test first
 * logs in through Session so that a token exists, then checks that the screen clears it. A
 * successful login must produce a different token, recorded consistently in MMKV, the server and
 * EasyConfig, before MainActivity starts. Refusals are checked in the order the screen applies
 * them.
 */
package com.sysarel.hzlp.ui.activity;

import static com.sysarel.hzlp.Views.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hjq.http.EasyConfig;
import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {
    /**
     * Each tap is followed by a 400 ms settle, so any request it started is answered before the
     * caller checks.
     */
    private static void tap(LoginActivity a, int id) {
        a.findViewById(id).performClick();
        Views.settle(400);
    }

    /**
     * A login counts as complete only when all of these hold: a new token is saved in MMKV, the
     * server maps it to the phone, the username is stored, the same token is an EasyConfig request
     * param, and the screen finishes after starting MainActivity.
     */
    private static void assertLoggedIn(LoginActivity a, String phone, String oldToken) {
        String token = MMKV.defaultMMKV().decodeString("token");
        assertNotEquals(oldToken, token);
        assertEquals(phone, ApiServer.shared().userOfToken(token));
        assertEquals(phone, MMKV.defaultMMKV().decodeString("username"));
        assertEquals(token, EasyConfig.getInstance().getParams().get("token"));
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logsInWithPassword() {
        // The token from Session.login is kept only to prove that the screen's login issues a
        // different one.
        String old = Session.login("13900000101");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(MMKV.defaultMMKV().decodeString("token")); // opening the screen logs out
        type(a, R.id.login_tel, "13900000101");
        type(a, R.id.login_pass, Session.PASSWORD);
        tap(a, R.id.login_rules_2); // the agreement text ticks the box
        tap(a, R.id.login_next);
        assertLoggedIn(a, "13900000101", old);
    }

    @Test
    public void logsInWithSmsCodeAfterCooldownStarts() {
        String old = Session.login("13900000102");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(a, R.id.login_switch);
        TextView send = a.findViewById(R.id.login_send);
        // After switching, the switch label offers password mode back, which shows that SMS mode
        // is active.
        assertEquals("账号密码登录", ((TextView) a.findViewById(R.id.login_switch)).getText().toString());
        type(a, R.id.login_tel, "13900000102");
        tap(a, R.id.login_send);
        assertEquals("60s后获取", send.getText().toString());
        assertFalse(send.isEnabled());
        // During the countdown the phone field is locked as well as the send button.
        assertFalse(a.findViewById(R.id.login_tel).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        // At 58 seconds the countdown is still running.
        assertFalse(send.isEnabled());
        // 60 one-second ticks; each redraw costs the looper clock a frame, hence the extra second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());
        type(a, R.id.login_code, ApiServer.shared().lastSmsCode("13900000102"));
        tap(a, R.id.login_rules_1);
        tap(a, R.id.login_next);
        assertLoggedIn(a, "13900000102", old);
    }

    @Test
    public void refusesEmptyFieldsMissingAgreementBadPhoneAndWrongPassword() {
        Session.login("13900000103");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_tel, "13900000103");
        tap(a, R.id.login_next);
        // A phone without a password is refused before the agreement check.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.login_pass, "wrong-pass");
        tap(a, R.id.login_next);
        // The agreement check comes before any request, so the wrong password is only tried once
        // the box is ticked.
        assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.login_rules_2);
        tap(a, R.id.login_next);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        tap(a, R.id.login_switch);
        tap(a, R.id.login_next);
        // In SMS mode the empty-field message asks for the code instead of the password.
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.login_tel, "1390000010");
        tap(a, R.id.login_send);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // A 10-digit number fails the format check on the screen, so the server never generates a
        // code for it.
        assertNull(ApiServer.shared().lastSmsCode("1390000010"));
        // None of the refused attempts started another screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
