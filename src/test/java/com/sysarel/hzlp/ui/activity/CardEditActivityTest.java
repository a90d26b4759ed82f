/*
 * Drives the bank card screen against the in-process ApiServer. One test binds a new card end to
 * end; the other opens the screen with an existing card and walks its input checks in order. Each
 * test first stores pay password 123456 on the server, because the commit flow ends in
 * MonetTransferTest.pay with that same password.
 */
package com.sysarel.hzlp.ui.activity;

import static com.sysarel.hzlp.Views.type;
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
import com.sysarel.hzlp.http.entity.BankBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class CardEditActivityTest {
    @Test
    public void bindsCardWithSmsCodeAndPayPassword() {
        String phone = "13910000101";
        // The returned token is kept for the GetBankInfo call at the end, which reads the card
        // back as this user.
        String token = Session.login(phone);
        ApiServer server = ApiServer.shared();
        server.setPayPassword(phone, "123456");
        CardEditActivity a = Robolectric.buildActivity(CardEditActivity.class).setup().get();
        // Only the logged-in phone is shown, masked: 13910000101 keeps its first three digits 139
        // and its last four 0101, and the middle four become asterisks.
        assertEquals("139****0101", ((TextView) a.findViewById(R.id.edit_tel)).getText().toString());
        a.findViewById(R.id.edit_send).performClick();
        // The countdown label is read only after Views.settle. It must end in the seconds suffix,
        // and the button stays disabled while it runs.
        Views.settle(1000);
        TextView send = a.findViewById(R.id.edit_send);
        assertTrue(send.getText().toString().endsWith("s后获取"));
        assertFalse(send.isEnabled());
        type(a, R.id.edit_name, "张三");
        type(a, R.id.edit_num, "6222021234567894");
        type(a, R.id.edit_bank, "工商银行");
        type(a, R.id.edit_address, "北京分行");
        // This is the code the server last generated for this phone, so the bind can only succeed
        // if the send click above reached the server.
        type(a, R.id.edit_code, server.lastSmsCode(phone));
        a.findViewById(R.id.edit_commit).performClick();
        // Commit alone does not finish the bind; the pay password step must pass before the
        // success toast appears and the screen finishes.
        MonetTransferTest.pay("123456");
        assertEquals("银行卡绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The casts follow the response shape data.userInfo. Checking bankCard and bankArea shows
        // that the typed values reached the server, not only the screen.
        Map<?, ?> card = (Map<?, ?>) ((Map<?, ?>) server.call("GetBankInfo", token).get("data")).get("userInfo");
        assertEquals("6222021234567894", card.get("bankCard"));
        assertEquals("北京分行", card.get("bankArea"));
    }

    @Test
    public void editsTheGivenCardAndRefusesBadInput() {
        String phone = "13910000102";
        Session.login(phone);
        ApiServer.shared().setPayPassword(phone, "123456");
        // Passing this card through INTENT_OBJ switches the screen to edit mode, which the title
        // and the prefilled bank name confirm.
        BankBean.BankInfoBean card = new BankBean.BankInfoBean();
        card.setName("李四");
        card.setBankName("建设银行");
        card.setBankCard("6222021234567894");
        card.setBankArea("上海分行");
        CardEditActivity a = Robolectric.buildActivity(CardEditActivity.class,
                new Intent().putExtra(BaseActivity.INTENT_OBJ, card)).setup().get();
        assertTrue(Views.text(a.findViewById(R.id.title_bar)).contains("修改银行卡"));
        assertEquals("建设银行", ((EditText) a.findViewById(R.id.edit_bank)).getText().toString());
        a.findViewById(R.id.edit_commit).performClick();
        // Every card field is prefilled, so the empty SMS code is the first check to fail.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_code, "000000");
        type(a, R.id.edit_num, "6222021234567890");
        a.findViewById(R.id.edit_commit).performClick();
        // A code is present now, so the card number check is reached; this number differs from the
        // valid one only in its last digit.
        assertEquals("银行卡号校验不通过", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_num, "6222021234567894");
        a.findViewById(R.id.edit_commit).performClick();
        MonetTransferTest.pay("123456");
        // All local checks pass here, so the wrong code 000000 is refused only after the pay
        // password step, and the screen stays open.
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
