/*
 * Tests the account-flow list, which has a balance tab and a points tab, each a fragment in a
 * ViewPager. Flows are seeded with credit calls, and Views.run drains pending work before any page
 * is read. page finds a tab's fragment by the tag FragmentPagerAdapter gives it, and the other
 * tests in this package reuse it for their own pagers.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.adapter.PropertyAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class PropertyListActivityTest {
    @Test
    public void balanceAndPointTabsListTheirOwnFlows() {
        String phone = "13910000011";
        Session.login(phone);
        ApiServer server = ApiServer.shared();
        server.credit(phone, "usdt", 20);
        server.credit(phone, "usdt", -3);
        // This point credit must appear only on the points tab and never among the balance flows.
        server.credit(phone, "point", 5);

        ActivityController<PropertyListActivity> controller = Robolectric.buildActivity(PropertyListActivity.class).setup();
        PropertyListActivity a = controller.get();
        Views.run();
        String balance = Views.text(page(a, 0));
        // Crediting 20 and then taking off 3 gives a running balance of 17.00, shown next to the
        // +20.00 and -3.00 rows.
        assertTrue(balance, balance.contains("+20.00") && balance.contains("-3.00") && balance.contains("17.00"));
        assertTrue(balance, balance.contains("当前余额(余额)") && balance.contains("系统调整"));
        assertFalse(balance, balance.contains("+5.00"));

        Views.withText(a.findViewById(R.id.tab), "购物积分").performClick();
        Views.run();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        String points = Views.text(page(a, 1));
        assertTrue(points, points.contains("+5.00"));
        assertFalse(points, points.contains("+20.00") || points.contains("当前"));

        // After recreation, the rebuilt fragment at position 1 must still list points and not the
        // balance flows.
        a = controller.recreate().get(); // e.g. rotated: the system recreates the tabs' fragments
        Views.run();
        points = Views.text(page(a, 1));
        assertTrue(points, points.contains("+5.00") && !points.contains("+20.00"));
    }

    @Test
    public void loadMoreAppendsTheNextPage() {
        String phone = "13910000012";
        Session.login(phone);
        // Twelve credits of 1 to 12 are made. A page holds ten, so two are left for load more.
        for (int i = 1; i <= 12; i++) ApiServer.shared().credit(phone, "usdt", i);
        PropertyListActivity a = Robolectric.buildActivity(PropertyListActivity.class).setup().get();
        Views.run();
        PropertyAdapter adapter = (PropertyAdapter) ((RecyclerView) page(a, 0).findViewById(R.id.recycler_view)).getAdapter();
        assertEquals(10, adapter.getData().size());
        Views.loadMoreAfterRefusal(page(a, 0).findViewById(R.id.smart_refresh_layout), "GetAccountFlow");
        // Load more appends the remaining two rows.
        assertEquals(12, adapter.getData().size());
        // Index 11 holds 1.00, the first credit, so the list runs newest first.
        assertEquals("1.00", adapter.getData().get(11).getAmount());
    }

    static View page(androidx.fragment.app.FragmentActivity a, int position) {
        // The pager id is either viewpager or home_viewpager; whichever the activity has is used.
        int pager = a.findViewById(R.id.viewpager) != null ? R.id.viewpager : R.id.home_viewpager;
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // lookup finds position 1 of viewpager under "android:switcher:<id>:1".
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position).getView();
    }
}
