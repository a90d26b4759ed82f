/*
 * Opens the top-up screen with a UserDataBean.UserInfoBean passed through INTENT_OBJ. It checks
 * that an empty amount is refused, and that a valid amount ends at the missing WeChat client
 * message without changing the server balance.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.UserDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class ChargeActivityTest {
    @Test
    public void topUpFindsNoWeChatAndCreditsNothing() {
        String phone = "13910000111";
        Session.login(phone);
        ApiServer server = ApiServer.shared();
        server.credit(phone, "usdt", 5);
        UserDataBean.UserInfoBean info = new UserDataBean.UserInfoBean();
        // The balance label comes from this bean and is formatted with two decimals, so usdt 5
        // shows as 5.00.
        info.setUsdt(5);
        info.setTop_up("1-50");
        ChargeActivity a = Robolectric.buildActivity(ChargeActivity.class,
                new Intent().putExtra(BaseActivity.INTENT_OBJ, info)).setup().get();
        assertEquals("当前余额 ￥5.00", ((TextView) a.findViewById(R.id.charge_lab)).getText().toString());
        a.findViewById(R.id.charge_next).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.charge_money)).setText("50");
        // The amount 50 equals the upper figure in the top_up string set above.
        a.findViewById(R.id.charge_next).performClick();
        Views.settle(1500);
        assertEquals("没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The balance credited on the server is still 5. It is compared with a tolerance of 0.001
        // because it is a double.
        assertEquals(5, server.balance(phone, "usdt"), 0.001);
    }
}
