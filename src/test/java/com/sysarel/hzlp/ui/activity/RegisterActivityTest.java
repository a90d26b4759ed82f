/*
 * Drives registration. fill builds the screen, sends a code, types that code with matching
 * passwords and a referrer, and next taps the next button and returns the latest toast. Each case
 * changes one field at a time, so each toast shows which check failed.
 */
package com.sysarel.hzlp.ui.activity;

import static com.sysarel.hzlp.Views.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class RegisterActivityTest {
    private static String next(RegisterActivity a) {
        a.findViewById(R.id.register_next).performClick();
        // The settle lets the request finish, so the toast read next belongs to this tap.
        Views.settle(400);
        return ShadowToast.getTextOfLatestToast();
    }

    private static RegisterActivity fill(String phone, String referrer) {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.register_tel, phone);
        a.findViewById(R.id.register_sendcode).performClick();
        Views.settle(400);
        // The 60s countdown shows that the code request went through, so lastSmsCode has a code to
        // return.
        assertEquals("60s后获取", ((TextView) a.findViewById(R.id.register_sendcode)).getText().toString());
        type(a, R.id.register_code, ApiServer.shared().lastSmsCode(phone));
        type(a, R.id.register_pass, "pass1234");
        type(a, R.id.register_repass, "pass1234");
        type(a, R.id.register_recommend, referrer);
        return a;
    }

    @Test
    public void registersWithCodeAndReferrer() {
        RegisterActivity a = fill("13900000201", "hzlp");
        assertEquals("注册成功", next(a));
        assertTrue(a.isFinishing());
        assertEquals("pass1234", ApiServer.shared().password("13900000201", false));
        // A newly registered account starts at level 0.
        assertEquals(0, ((Number) ApiServer.shared().userInfo("13900000201").get("level")).intValue());
    }

    @Test
    public void refusesBadInputWrongCodeUnknownReferrerAndTakenPhone() {
        // The unknown referrer stays in place while the password mismatch is tested, and only the
        // mismatch is reported. This shows that passwords are compared before the referrer is
        // looked up.
        RegisterActivity a = fill("13900000202", "nobody-here");
        type(a, R.id.register_repass, "pass12345");
        assertEquals("两次密码输入不一致", next(a));
        type(a, R.id.register_repass, "pass1234");
        assertEquals("推荐人不存在", next(a));
        // The same number is used later as a phone that is already taken, so the server must
        // already know it.
        type(a, R.id.register_recommend, "13800000000");
        String code = ((TextView) a.findViewById(R.id.register_code)).getText().toString();
        // The wrong code is picked to differ from the one typed: "000000", or "111111" when the
        // typed code is "000000".
        type(a, R.id.register_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误或已过期", next(a));
        type(a, R.id.register_code, "");
        // With the code cleared, the empty-code check fires even though every other field is
        // valid.
        assertEquals("请输入验证码", next(a));
        assertFalse(a.isFinishing());

        RegisterActivity taken = fill("13800000000", "hzlp");
        assertEquals("该手机号已注册", next(taken));
        assertFalse(taken.isFinishing());
    }
}
