/*
 * Tests the order confirmation screen across its pay modes: balance, points, coupons, WeChat,
 * mixed coupons plus WeChat, and Alipay. Orders start from goods detail, blind box or fan
 * activation. Goods are fetched from the test server's GetGoodsInfo over OkHttp, so the screen
 * gets the same bean the detail screen would. The helpers give a buyer funds and an address, find
 * views in the topmost showing dialog, and run the tick, submit, confirm and password steps in
 * that order. Assertions read server balances and order states to show what was taken.
 */
package com.sysarel.hzlp.ui.activity;

import static com.sysarel.hzlp.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.GoodsOrderBean;
import com.sysarel.hzlp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.ApiServer;

@RunWith(AppTestRunner.class)
public class OrderCommitActivityTest {
    /**
     * One server instance is shared by every test, so state left by other tests is still there;
     * each test uses its own phone number.
     */
    private final ApiServer server = ApiServer.shared();

    /** The goods as GetGoodsInfo gives them to the goods detail screen. */
    static GoodsOrderBean goods(String id) throws IOException {
        // Posts {"goodsId": id} as JSON to the test server.
        Request request = new Request.Builder().url(System.getProperty("api.url") + "GetGoodsInfo")
                .post(RequestBody.create("{\"goodsId\":\"" + id + "\"}", MediaType.get("application/json"))).build();
        // try-with-resources closes the response once its body has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Pulls data.goodsInfo out of the reply and maps it onto GoodsOrderBean with Gson.
            return new Gson().fromJson(JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("goodsInfo"), GoodsOrderBean.class);
        }
    }

    /** A logged-in buyer with pay password 123456 (as MainActivity stores it), an address and the given funds. */
    private void buyer(String phone, String kind, double amount) {
        Session.login(phone);
        server.setPayPassword(phone, "123456");
        MMKV.defaultMMKV().encode("paypass", 1);
        server.addAddress(phone, "张三", phone, "广东省", "深圳市", "科技园1号");
        // An amount of 0 credits nothing, which the Alipay test relies on for a buyer without
        // funds.
        if (amount > 0) server.credit(phone, kind, amount);
    }

    static OrderCommitActivity start(String flag, GoodsOrderBean bean) {
        // INTENT_OBJ carries the flag naming where the order comes from, and INTENT_OBJ_OTHER1
        // carries the goods bean.
        Intent intent = new Intent().putExtra(BaseActivity.INTENT_OBJ, flag).putExtra(BaseActivity.INTENT_OBJ_OTHER1, bean);
        OrderCommitActivity activity = Robolectric.buildActivity(OrderCommitActivity.class, intent).setup().get();
        Views.run();
        return activity;
    }

    /** The view of that id in the topmost showing dialog that has one, or null. */
    static View popup(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the last shown dialog back to the first, skipping closed ones, so the newest
        // showing dialog wins when several have the id.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).getWindow().getDecorView().findViewById(id) : null;
            if (view != null) return view;
        }
        return null;
    }

    /** The view showing that text in the topmost showing dialog that has one, or null. */
    static View popup(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // Same walk as the id lookup, matched by text through Views.withText.
            View view = dialogs.get(i).isShowing() ? Views.withText(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (view != null) return view;
        }
        return null;
    }

    /** Ticks the pay box, submits, confirms the order dialog and, for balance modes, types the pay password. */
    static void pay(OrderCommitActivity activity, int box, String password) {
        // A box of 0 keeps whichever pay box is already ticked.
        if (box != 0) activity.findViewById(box).performClick();
        activity.findViewById(R.id.commit_order_pay).performClick();
        Views.run();
        // The order sheet's dialog_order_cancel button goes on to payment; the sheet must be
        // showing, or popup returns null and this call throws.
        popup(R.id.dialog_order_cancel).performClick();
        // A null password skips the typing, as WeChat and Alipay ask for none.
        if (password != null) ((EditText) popup(R.id.dialog_input_view)).setText(password);
        Views.run();
    }

    @Test
    public void buysFromGoodsDetailWithBalance() throws IOException {
        String phone = "13907000001";
        buyer(phone, "usdt", 200);
        OrderCommitActivity activity = start("goodsDetail", goods("g101"));
        String shown = Views.text(activity.getWindow().getDecorView());
        // The screen shows the goods name, the address and the 200.00 usdt credited as balance.
        assertTrue(shown, shown.contains("不粘炒锅") && shown.contains("科技园1号") && shown.contains("余额(200.00)"));
        activity.findViewById(R.id.commit_btn_add).performClick();
        assertEquals("2", text(activity, R.id.commit_btn_num));
        // Two pieces total 178.00, so one piece costs 89.00.
        assertEquals("178.00", text(activity, R.id.commit_order_total_price));

        activity.findViewById(R.id.commit_order_pay).performClick();
        // No pay box is ticked yet, so the press is refused by a toast before any dialog.
        assertEquals("请选择付款方式", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.check_box_yue).performClick();
        activity.findViewById(R.id.commit_order_pay).performClick();
        Views.run();
        // getRootView gives the whole order sheet so its text can be checked.
        View order = popup(R.id.dialog_order_cancel).getRootView();
        assertTrue(Views.text(order), Views.text(order).contains("余额支付") && Views.text(order).contains("178.00"));
        popup(R.id.dialog_order_cancel).performClick();
        ((EditText) popup(R.id.dialog_input_view)).setText("123456");
        Views.run();

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        PayResultActivity done = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        Views.withText(done.getWindow().getDecorView(), "查看订单").performClick();
        assertEquals(OrderListActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // 200 less 178 leaves 22, the order is paid (state 1), and only one order exists.
        assertEquals(22.0, server.balance(phone, "usdt"), 0.001);
        assertEquals(1, server.orderState(server.orderIds(phone).get(0)));
        assertEquals(1, server.orderIds(phone).size());
    }

    @Test
    public void refusesWithoutPayPasswordAddressOrRightPassword() throws IOException {
        String phone = "13907000002";
        Session.login(phone);
        // This buyer has no pay password and no address yet.
        MMKV.defaultMMKV().encode("paypass", 0);
        OrderCommitActivity activity = start("goodsDetail", goods("g101"));
        activity.findViewById(R.id.check_box_yue).performClick();
        activity.findViewById(R.id.commit_order_pay).performClick();
        // The pay password check comes first and sends the user to PayPassActivity.
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
        assertEquals(PayPassActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        server.setPayPassword(phone, "123456");
        MMKV.defaultMMKV().encode("paypass", 1);
        server.credit(phone, "usdt", 100);
        activity.findViewById(R.id.commit_order_pay).performClick();
        Views.run();
        // With a password set, the missing address is next: no order is made and the address list
        // is opened for a pick.
        assertEquals("请先添加并选择收货地址", ShadowToast.getTextOfLatestToast());
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(server.orderIds(phone).isEmpty());

        server.addAddress(phone, "李四", phone, "浙江省", "杭州市", "文三路2号");
        AddressListActivity list = AddressListActivityTest.open(null);
        AddressListActivityTest.row(list, 0).performClick();
        // Hands the address list's result back to the order screen as the result of the pick
        // request.
        shadowOf(activity).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("文三路2号", text(activity, R.id.order_detail));
        // Box 0: the balance box ticked earlier is still on.
        pay(activity, 0, "654321");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(100.0, server.balance(phone, "usdt"), 0.001);
        // The wrong password leaves the balance at 100, but an order already exists, unpaid in
        // state 0, and the user is sent to the order list.
        assertEquals(0, server.orderState(server.orderIds(phone).get(0)));
        assertEquals(OrderListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paysPointAndCouponGoodsFromTheirBalances() throws IOException {
        String phone = "13907000003";
        buyer(phone, "point", 60);
        server.credit(phone, "coupon", 25);
        OrderCommitActivity activity = start("goodsDetail", goods("g202"));
        // Point goods offer no WeChat box, and the balance label shows points.
        assertEquals(View.GONE, activity.findViewById(R.id.check_box_wx).getVisibility());
        assertEquals("积分(60.00)", text(activity, R.id.lab_yue));
        pay(activity, R.id.check_box_yue, "123456");
        // 60 points with 10 left means g202 cost 50.
        assertEquals(10.0, server.balance(phone, "point"), 0.001);

        activity = start("goodsDetail", goods("g201"));
        activity.findViewById(R.id.check_box_yue).performClick();
        activity.findViewById(R.id.commit_order_pay).performClick();
        // Only 10 points remain, so g201 is refused on the client straight after the click, with
        // no queued work run.
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());

        server.failNext("GetBalance"); // with no balances in, nothing is checked against them
        activity = start("goodsDetail", goods("g201"));
        activity.findViewById(R.id.check_box_yue).performClick();
        activity.findViewById(R.id.commit_order_pay).performClick();
        // Without balances loaded, the screen refuses with a still-loading toast instead.
        assertEquals("数据初始化中，请稍后", ShadowToast.getTextOfLatestToast());

        activity = start("goodsDetail", goods("g301"));
        pay(activity, R.id.check_box_yue, "123456");
        // 25 coupons with 5 left means g301 cost 20, paid from coupons.
        assertEquals(5.0, server.balance(phone, "coupon"), 0.001);
        assertEquals(PayResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatPayFindsNoWeChatAndPaysNothing() throws IOException {
        String phone = "13907000004";
        buyer(phone, "usdt", 50);
        server.credit(phone, "coupon", 40);
        OrderCommitActivity activity = start("goodsDetail", goods("g101"));
        pay(activity, R.id.check_box_wx, null);
        // Robolectric has no WeChat app, so the WeChat path stops with a toast and the screen
        // stays open.
        assertEquals("没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // the balance falls short: the server asks for WeChat instead and takes nothing
        activity = start("goodsDetail", goods("g102"));
        pay(activity, R.id.check_box_yue, "123456");
        assertEquals("余额不足，请使用微信支付", ShadowToast.getTextOfLatestToast());

        // mixed pay: coupons plus WeChat
        activity = start("goodsDetail", goods("g302"));
        // Mixed pay shows its own layout, and its total label starts with the 30 to pay.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_layout_hun).getVisibility());
        assertTrue(text(activity, R.id.commit_order_total_price_lab).startsWith("需30"));
        pay(activity, R.id.check_box_hun, "123456");
        assertEquals("没有安装微信客户端", ShadowToast.getTextOfLatestToast());

        // fan activation with WeChat activates through WeChat too
        Intent fans = new Intent().putExtra(BaseActivity.INTENT_OBJ, "fansActivate").putExtra(BaseActivity.INTENT_OBJ_OTHER1, goods("p1"))
                .putExtra("fans", "13907000005").putExtra("reference_name", "");
        // The fan activation start carries the fan's phone in "fans" and an empty "reference_name"
        // alongside the p1 goods.
        activity = Robolectric.buildActivity(OrderCommitActivity.class, fans).setup().get();
        Views.run();
        pay(activity, R.id.check_box_wx, null);
        assertEquals("没有安装微信客户端", ShadowToast.getTextOfLatestToast());

        // None of the attempts took usdt or coupons, and every order made is still unpaid.
        assertEquals(50.0, server.balance(phone, "usdt"), 0.001);
        assertEquals(40.0, server.balance(phone, "coupon"), 0.001);
        for (String id : server.orderIds(phone)) assertEquals(0, server.orderState(id));
    }

    @Test
    public void weChatsPayResultReachesTheScreenThatPaid() throws IOException {
        Session.login("13907000006");
        OrderCommitActivity activity = start("blindbox", goods("g104"));
        // Registers the screen's own receiver for the WeChat result action on the local broadcast
        // manager.
        LocalBroadcastManager.getInstance(activity).registerReceiver(activity.new PayResultReceiver(),
                new IntentFilter(OrderCommitActivity.WECHAT_PAY_RESULT_ACTION));
        // errCode -2 goes first, then 0; only 0 gives the success toast.
        for (int code : new int[]{-2, 0}) {
            PayResp resp = new PayResp();
            resp.errCode = code;
            // A fresh WXPayEntryActivity handles each response and finishes itself.
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            entry.onResp(resp);
            Views.run();
            assertTrue(entry.isFinishing());
            assertEquals(code == 0 ? "支付成功" : "取消支付", ShadowToast.getTextOfLatestToast());
        }
        // After both answers, the screen that paid holds result code 202.
        assertEquals(202, shadowOf(activity).getResultCode());
    }

    @Test
    public void alipayLeavesTheOrderUnpaidAndOnlyATestsAnswerPays() throws Exception {
        String phone = "13907000007";
        // Amount 0, so no funds are credited.
        buyer(phone, "usdt", 0);
        OrderCommitActivity activity = start("goodsDetail", goods("g101"));
        pay(activity, R.id.check_box_zfb, null);
        // Without a set answer, PayTask ends in a cancel; once that toast appears, the order list
        // has been opened.
        SignInActivityTest.until(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(OrderListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Sets the next PayTask answer to "9000", which the screen shows as a success.
        PayTask.answerNext("9000");
        activity = start("goodsDetail", goods("g101"));
        pay(activity, R.id.check_box_zfb, null);
        SignInActivityTest.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        assertEquals(2, server.orderIds(phone).size());
        // Both orders stay in state 0: the success answer marks nothing as paid on the server.
        for (String id : server.orderIds(phone)) assertEquals(0, server.orderState(id));
    }
}
