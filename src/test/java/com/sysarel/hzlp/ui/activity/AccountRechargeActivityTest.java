/*
 * Withdraws coins on the recharge screen against the shared test server. The test checks the fee
 * text for each network and the toasts for missing input, then checks the balance the server keeps
 * after a withdrawal.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.RadioButton;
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
public class AccountRechargeActivityTest {
    @Test
    public void withdrawsCoinsToAnAddressWithTheNetworkFee() {
        String phone = "13910000081";
        Session.login(phone);
        ApiServer server = ApiServer.shared();
        // Starts the account with 50 usdt on the server, so the final balance shows both the
        // amount and the fee taken.
        server.credit(phone, "usdt", 50);
        AccountRechargeActivity a = Robolectric.buildActivity(AccountRechargeActivity.class).setup().get();
        Views.settle(1500);
        TextView fee = a.findViewById(R.id.account_fee_view);
        assertEquals("· 每提现手续费1U", fee.getText().toString());
        ((RadioButton) a.findViewById(R.id.recharge_radio_erc)).setChecked(true);
        assertEquals("· 每提现手续费5U", fee.getText().toString());

        a.findViewById(R.id.recharge_commit).performClick();
        // With no amount entered, the amount check answers locally, so no settle is needed before
        // reading the toast.
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.recharge_count)).setText("20");
        a.findViewById(R.id.recharge_commit).performClick();
        Views.settle(1000);
        assertEquals("请输入提币地址", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.recharge_address)).setText("0xabc123");
        a.findViewById(R.id.recharge_commit).performClick();
        Views.settle(1000);
        assertEquals("提币申请已提交", ShadowToast.getTextOfLatestToast());
        // The ERC radio is still checked, so 50 − 20 withdrawn − 5 fee leaves 25.
        assertEquals(25, server.balance(phone, "usdt"), 0.001);
    }
}
