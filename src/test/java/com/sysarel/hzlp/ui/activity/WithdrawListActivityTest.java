package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class WithdrawListActivityTest {
    @Test
    public void tabsAndFilterSelectWithdrawals() {
        String phone = "13910000031";
        String token = Session.login(phone);
        ApiServer server = ApiServer.shared();
        server.setPayPassword(phone, "123456");
        server.credit(phone, "usdt", 100);
        server.credit(phone, "point", 50);
        server.bindCard(phone, "张三", "工商银行", "6222021234567890");
        server.call("TransferUsdtOut", token, "amount", "20", "mon_type", "1", "payPassword", "123456");
        server.call("TransferUsdtOut", token, "amount", "12", "mon_type", "2", "payPassword", "123456");

        WithdrawListActivity a = Robolectric.buildActivity(WithdrawListActivity.class).setup().get();
        Views.run();
        String all = Views.text(PropertyListActivityTest.page(a, 0));
        assertTrue(all, all.contains("-20.00") && all.contains("余额提现") && all.contains("¥1.00"));
        assertTrue(all, all.contains("-12.00") && all.contains("购物积分提现") && all.contains("审核中"));

        Views.withText(a.findViewById(R.id.tab), "已到账").performClick();
        Views.run();
        View paid = PropertyListActivityTest.page(a, 2);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.layout_none).getVisibility());
        assertFalse(Views.text(paid).contains("-20.00"));

        Views.withText(a.findViewById(R.id.tab), "全部").performClick();
        a.findViewById(R.id.tv_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((RadioButton) filter.findViewById(R.id.dialog_filter_point)).setChecked(true);
        filter.findViewById(R.id.dialog_filter_confirm).performClick();
        Views.run();
        assertFalse(filter.isShowing());
        assertEquals("购物积分", ((TextView) a.findViewById(R.id.tv_filter_text)).getText().toString());
        all = Views.text(PropertyListActivityTest.page(a, 0));
        assertTrue(all, all.contains("-12.00") && !all.contains("-20.00"));
    }
}
