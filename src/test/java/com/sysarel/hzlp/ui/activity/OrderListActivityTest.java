/*
 * Tests the order list screen. Tabs in a ViewPager filter orders by state, and rows offer confirm
 * receipt, cancel or pay depending on that state. Pages load 10 at a time, and tabs keep their
 * contents through a recreate. Paying an unpaid order notices a changed price. Orders are placed
 * straight on the shared test server, and each test checks both the shown text and the server's
 * order states and balances.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * The 2000dp screen height gives list rows room to be laid out, which getChildAt and the text
 * reads rely on.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderListActivityTest {
    private final ApiServer server = ApiServer.shared();

    /**
     * Logs in and gives the phone one address, which the order detail and pay screens show.
     */
    private String buyer(String phone) {
        Session.login(phone);
        server.addAddress(phone, "王五", phone, "湖北省", "武汉市", "江汉路9号");
        return phone;
    }

    /**
     * INTENT_INDEX picks the tab the screen opens on.
     */
    private static OrderListActivity open(int tab) {
        Intent intent = new Intent().putExtra(BaseActivity.INTENT_INDEX, tab);
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        Views.run();
        return activity;
    }

    /** The list page of that tab. */
    private static View page(OrderListActivity activity, int tab) {
        // Finds the page by the tag FragmentPagerAdapter gives its fragments, "android:switcher:"
        // plus the pager id and position; this throws if that page was never created.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView();
    }

    private static void confirm() {
        // Presses the button labelled "确定" in the newest showing dialog, then runs queued work.
        OrderCommitActivityTest.popup("确定").performClick();
        Views.run();
    }

    @Test
    public void listsByStateConfirmsReceiptCancelsAndOpensDetail() {
        String phone = buyer("13907000101");
        // The last argument chooses whether the order is placed already paid.
        String unpaid = server.placeOrder(phone, "g103", 1, false);
        String paid = server.placeOrder(phone, "g104", 2, true);
        OrderListActivity activity = open(0);
        // Tab 0 shows all orders, and tab 1 only the unpaid one.
        View all = page(activity, 0);
        String shown = Views.text(all);
        assertTrue(shown, shown.contains("坚果礼盒") && shown.contains("待付款") && shown.contains("数据线") && shown.contains("已支付"));
        String toPay = Views.text(page(activity, 1));
        assertTrue(toPay, toPay.contains("坚果礼盒") && !toPay.contains("数据线"));

        RecyclerView list = all.findViewById(R.id.recycler_view);
        // Row 0 is the paid order, which was placed second, so the newest order comes first.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        OrderDetailActivity details = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        shown = Views.text(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("订单编号：" + paid) && shown.contains("已支付"));
        // The detail address joins province, city and street with nothing between them.
        assertEquals("湖北省武汉市江汉路9号", Views.text(details, R.id.order_detail_address));

        String paidRow = Views.text(list.getChildAt(0)), unpaidRow = Views.text(list.getChildAt(1));
        // A paid row offers only confirm receipt; an unpaid row offers cancel and pay but not
        // confirm.
        assertTrue(paidRow, paidRow.contains("确认收货") && !paidRow.contains("取消订单") && !paidRow.contains("去付款"));
        assertTrue(unpaidRow, unpaidRow.contains("取消订单") && unpaidRow.contains("去付款") && !unpaidRow.contains("确认收货"));
        Views.withText(list.getChildAt(0), "确认收货").performClick();
        confirm();
        // Confirming receipt moves the order to state 4, and its row reads as finished.
        assertEquals(4, server.orderState(paid));
        assertTrue(Views.text(all).contains("已完成"));

        Views.withText(list.getChildAt(1), "取消订单").performClick();
        confirm();
        // Cancelling moves the order to state -1 and drops it from the all tab.
        assertEquals(-1, server.orderState(unpaid));
        assertFalse(Views.text(all).contains("坚果礼盒"));
    }

    @Test
    public void recreatedTabKeepsItsState() {
        String phone = buyer("13907000104");
        server.placeOrder(phone, "g103", 1, false);
        server.placeOrder(phone, "g104", 1, true);
        ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra(BaseActivity.INTENT_INDEX, 1)).setup();
        Views.run();
        // recreate destroys and rebuilds the activity; tab 1 must show the same filtered list
        // afterwards.
        OrderListActivity activity = controller.recreate().get(); // e.g. rotated
        Views.run();
        String toPay = Views.text(page(activity, 1));
        assertTrue(toPay, toPay.contains("坚果礼盒") && !toPay.contains("数据线"));
    }

    @Test
    public void loadsMoreAndRefreshes() {
        String phone = buyer("13907000102");
        // Twelve paid orders fill the first page with 10 rows and leave 2 for the next.
        for (int i = 0; i < 12; i++) server.placeOrder(phone, "g104", 1, true);
        OrderListActivity activity = open(2);
        View received = page(activity, 2);
        RecyclerView list = received.findViewById(R.id.recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        Views.loadMoreAfterRefusal(received.findViewById(R.id.smart_refresh_layout), "GetOrderList");
        assertEquals(12, list.getAdapter().getItemCount());
        server.placeOrder(phone, "g104", 1, true);
        ((SmartRefreshLayout) received.findViewById(R.id.smart_refresh_layout)).autoRefresh();
        Views.run();
        // A refresh after a 13th order loads the first page again, so 10 rows show, not 13.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, received.findViewById(R.id.layout_none).getVisibility());
        // Every order here is paid, so the unpaid tab shows its empty view.
        assertEquals(View.VISIBLE, page(open(1), 1).findViewById(R.id.layout_none).getVisibility());
    }

    @Test
    public void paysAnUnpaidOrderAfterThePriceChanged() {
        String phone = buyer("13907000103");
        server.setPayPassword(phone, "123456");
        MMKV.defaultMMKV().encode("paypass", 1);
        server.credit(phone, "usdt", 100);
        String order = server.placeOrder(phone, "g103", 2, false);
        OrderListActivity activity = open(1);
        View toPay = page(activity, 1);
        // Two pieces at 25.50 total 51.00.
        assertTrue(Views.text(toPay).contains("总价51.00元"));
        // The price rises before payment; the finally block puts back 25.50 so later tests on the
        // shared server see the old price.
        server.setGoodsPrice("g103", "30.00");
        try {
            Views.withText(toPay, "去付款").performClick();
            Intent pay = shadowOf(activity).getNextStartedActivity();
            OrderCommitActivity commit = Robolectric.buildActivity(OrderCommitActivity.class, pay).setup().get();
            Views.run();
            assertTrue(Views.text(commit.getWindow().getDecorView()).contains("江汉路9号"));
            assertEquals("湖北省武汉市", Views.text(commit, R.id.order_city));
            commit.findViewById(R.id.check_box_yue).performClick();
            commit.findViewById(R.id.commit_order_pay).performClick();
            Views.run();
            // The close button dismisses the order sheet without paying, so no sheet is left
            // showing.
            OrderCommitActivityTest.popup(R.id.dialog_order_close).performClick(); // the X closes the order sheet
            assertEquals(null, OrderCommitActivityTest.popup(R.id.dialog_order_cancel));
            // Box 0 keeps the balance box ticked above.
            OrderCommitActivityTest.pay(commit, 0, "123456");
            assertEquals("商品价格已改变，请重新确认订单", ShadowToast.getTextOfLatestToast());
            assertFalse(commit.isFinishing());
            // After the refusal the unpaid tab shows 2 × 30.00 = 60.00, and no usdt was taken.
            assertTrue(Views.text(toPay), Views.text(toPay).contains("总价60.00元"));
            assertEquals(100.0, server.balance(phone, "usdt"), 0.001);

            Views.withText(toPay, "去付款").performClick();
            commit = Robolectric.buildActivity(OrderCommitActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            Views.run();
            OrderCommitActivityTest.pay(commit, R.id.check_box_yue, "123456");
            assertEquals(PayResultActivity.class.getName(), shadowOf(commit).getNextStartedActivity().getComponent().getClassName());
            // The second try pays 60 out of 100, leaving 40; the order is paid and the unpaid tab
            // is empty.
            assertEquals(40.0, server.balance(phone, "usdt"), 0.001);
            assertEquals(1, server.orderState(order));
            assertEquals(View.VISIBLE, toPay.findViewById(R.id.layout_none).getVisibility());
        } finally {
            server.setGoodsPrice("g103", "25.50");
        }
    }
}
