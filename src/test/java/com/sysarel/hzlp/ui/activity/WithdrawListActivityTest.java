/*
 * Tests the withdrawal log, whose pages are reached through PropertyListActivityTest.page by tab
 * index. withdrawals() seeds an account and posts TransferUsdtOut calls straight to the server, so
 * the log has known entries before the screen opens. The tests cover the all and paid tabs, the
 * points filter dialog (also after the activity is recreated) and loading a second page.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class WithdrawListActivityTest {
    @Test
    public void tabsAndFilterSelectWithdrawals() {
        withdrawals("13910000031", new String[]{"20", "1"}, new String[]{"12", "2"});
        WithdrawListActivity a = Robolectric.buildActivity(WithdrawListActivity.class).setup().get();
        Views.run();
        String all = Views.text(PropertyListActivityTest.page(a, 0));
        // 20 from the balance carries a ¥1.00 fee, 5% of 20.
        assertTrue(all, all.contains("-20.00") && all.contains("余额提现") && all.contains("¥1.00"));
        // The points withdrawal shows as still under review.
        assertTrue(all, all.contains("-12.00") && all.contains("购物积分提现") && all.contains("审核中"));

        Views.withText(a.findViewById(R.id.tab), "已到账").performClick();
        Views.run();
        View paid = PropertyListActivityTest.page(a, 2);
        // Nothing has been paid, so the paid page shows its empty view.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.layout_none).getVisibility());
        assertFalse(Views.text(paid).contains("-20.00"));

        Views.withText(a.findViewById(R.id.tab), "全部").performClick();
        // Confirming in the filter dialog closes it.
        assertFalse(filterPoints(a).isShowing());
        assertEquals("购物积分", ((TextView) a.findViewById(R.id.tv_filter_text)).getText().toString());
        all = Views.text(PropertyListActivityTest.page(a, 0));
        // With the points filter the all page keeps the -12.00 entry and drops the -20.00 balance
        // withdrawal.
        assertTrue(all, all.contains("-12.00") && !all.contains("-20.00"));
    }

    /** Withdraws each amount from the balance ("1") or the points ("2"), as the withdraw screen does. */
    private static void withdrawals(String phone, String[]... amountAndType) {
        String token = Session.login(phone);
        ApiServer server = ApiServer.shared();
        server.setPayPassword(phone, "123456");
        server.credit(phone, "usdt", 500);
        server.credit(phone, "point", 50);
        server.bindCard(phone, "张三", "工商银行", "6222021234567890");
        for (String[] w : amountAndType)
            server.call("TransferUsdtOut", token, "amount", w[0], "mon_type", w[1], "payPassword", "123456");
    }

    /** Picks the points filter in the filter dialog; returns the dialog. */
    private static Dialog filterPoints(WithdrawListActivity a) {
        a.findViewById(R.id.tv_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((RadioButton) filter.findViewById(R.id.dialog_filter_point)).setChecked(true);
        filter.findViewById(R.id.dialog_filter_confirm).performClick();
        Views.run();
        return filter;
    }

    @Test
    public void recreatedScreenStillFilters() {
        withdrawals("13911000060", new String[]{"20", "1"}, new String[]{"12", "2"});
        ActivityController<WithdrawListActivity> controller = Robolectric.buildActivity(WithdrawListActivity.class).setup();
        Views.run();
        // The activity is built again from saved state, and the filter must reach the restored
        // pages.
        WithdrawListActivity a = controller.recreate().get(); // e.g. rotated: the system recreates the pages
        Views.run();
        filterPoints(a);
        String all = Views.text(PropertyListActivityTest.page(a, 0));
        assertTrue(all, all.contains("-12.00") && !all.contains("-20.00"));
    }

    @Test
    public void loadMoreTheServerRefusesIsClosedAndAskedAgain() {
        String[][] eleven = new String[11][];
        // Eleven withdrawals of 11 to 21, one more than the 10 the first page shows.
        for (int i = 0; i < 11; i++) eleven[i] = new String[]{String.valueOf(11 + i), "1"};
        withdrawals("13911000061", eleven);
        WithdrawListActivity a = Robolectric.buildActivity(WithdrawListActivity.class).setup().get();
        Views.run();
        RecyclerView list = PropertyListActivityTest.page(a, 0).findViewById(R.id.recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        // After the load-more step the eleventh entry appears.
        Views.loadMoreAfterRefusal(PropertyListActivityTest.page(a, 0).findViewById(R.id.smart_refresh_layout), "GetTransferLog");
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
