/*
 * Tests the sign-in screen under Robolectric against the shared ApiServer. They cover the month
 * calendar, the refusal for guests, the rewarded video that must play before the box dialog, and
 * each kind of blind-box prize. Each test logs in through Session, seeds server state such as pay
 * password, credits, address and next prize, and starts the screen with start(). It then clicks
 * through dialog views found by OrderCommitActivityTest.popup, using until() wherever the ad layer
 * posts delayed work. Paid boxes and freight go through OrderCommitActivity, whose result code 202
 * is fed back with receiveResult so the sign-in flow continues. Each test uses its own phone
 * number because the server keeps balances between tests.
 */
package com.sysarel.hzlp.ui.activity;

import static com.sysarel.hzlp.Views.text;
import static com.sysarel.hzlp.ui.activity.OrderCommitActivityTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ads.AdManager;
import server.ApiServer;

@RunWith(AppTestRunner.class)
public class SignInActivityTest {
    /**
     * Used to seed accounts and to read balances, levels and orders directly, without going
     * through the UI.
     */
    private final ApiServer server = ApiServer.shared();

    /** Runs the main looper in 50 ms steps (the ad layer posts delayed) while replies arrive, up to 10 s. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Each pass advances the main looper by 50 ms of virtual time and sleeps 10 ms of real
        // time so background replies can arrive. After 1000 passes it gives up.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // done is checked once more here, so a timeout fails with the latest toast in the message
        // to show where the flow stopped.
        assertTrue("latest toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    private static SignInActivity start() {
        // setup() runs the activity through create, start and resume. Settling afterwards lets the
        // first requests complete before callers assert on the screen.
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        Views.settle(600);
        return activity;
    }

    /** Taps the view (which shows the rewarded video first) and waits until the box dialog shows the button. */
    private static View tapThroughAd(View view, int button) throws InterruptedException {
        AdManager.getInstance().lastRequestTime = 0; // the layer allows one rewarded request per 5 s of wall time
        view.performClick();
        // popup returns null until the dialog is inflated, so the null check must come before
        // isShown.
        until(() -> popup(button) != null && popup(button).isShown());
        Views.settle(300);
        // Returns the button itself so the test can click it later, for example to open the free
        // box.
        return popup(button);
    }

    private static Object data(Map<String, Object> reply, String key) {
        // Fails with a ClassCastException or NullPointerException if the reply has no map under
        // "data".
        return ((Map<?, ?>) reply.get("data")).get(key);
    }

    @Test
    public void memberSignsInAfterTheRewardAndGivesAwayTheVipCardOfTheFreeBox() throws InterruptedException {
        String guest = "13909100001", member = "13909100002";
        Session.login(guest);
        SignInActivity activity = start();
        LocalDate today = LocalDate.now();
        // One calendar cell per day of the current month, so 30 in a 30-day month.
        assertEquals(today.lengthOfMonth(), ((RecyclerView) activity.findViewById(R.id.mRecycle)).getAdapter().getItemCount());
        // The month is zero-padded by %02d, so month 3 shows as "03".
        assertEquals(String.format("%d年%02d月", today.getYear(), today.getMonthValue()), text(activity, R.id.mYearView));
        activity.findViewById(R.id.btn_commit).performClick();
        // A login without the second argument is a guest, and the screen refuses to sign in with a
        // toast.
        assertEquals("游客不能签到，请升级成会员", ShadowToast.getTextOfLatestToast());

        // Logging in with the second argument 1 gives an account the screen lets sign in; the
        // returned token is used for direct server calls.
        String token = Session.login(member, 1);
        activity = start();
        assertEquals("签到", text(activity, R.id.btn_commit));
        // Signing in goes through the rewarded video; afterwards the box dialog shows with the
        // free-open button on the left.
        View free = tapThroughAd(activity.findViewById(R.id.btn_commit), R.id.dialog_box_btn_left);
        assertEquals("付费开盲盒", text(activity, R.id.btn_commit));
        assertEquals("今日已签到", text(activity, R.id.mLabView));
        assertEquals("您已连续签到1天", text(activity, R.id.mHintView));
        assertEquals(1, ((Number) data(server.call("GetSignIn", token), "is_sign")).intValue());
        // The server refuses a second sign-in on the same day, which proves the UI's sign-in
        // reached it.
        assertEquals("今日已签到", server.call("SignIn", token).get("msg"));

        // Prize 1 makes the next box yield the VIP card layout checked below.
        server.setNextBoxPrize(1);
        assertEquals("免费拆盒", ((TextView) free).getText().toString());
        // Opening the free box also plays the rewarded video, so the rate limit is reset again.
        AdManager.getInstance().lastRequestTime = 0;
        free.performClick();
        until(() -> popup(R.id.dialog_box_layout_vip) != null && popup(R.id.dialog_box_layout_vip).isShown());
        assertEquals("领取", ((TextView) popup(R.id.dialog_box_btn_right)).getText().toString());
        popup(R.id.dialog_box_btn_left).performClick(); // 赠与他人
        popup(R.id.send_dialog_commit).performClick();
        // Committing with an empty account field is refused before any request is sent.
        assertEquals("请输入对方账号", ShadowToast.getTextOfLatestToast());
        ((EditText) popup(R.id.send_dialog_input)).setText(guest);
        popup(R.id.send_dialog_commit).performClick();
        Views.settle(600);
        assertEquals("赠与成功", ShadowToast.getTextOfLatestToast());
        // Receiving the VIP card raises the guest's level to 100.
        assertEquals(100, server.userInfo(guest).get("level"));
        assertTrue(popup(R.id.dialog_box_layout_vip) == null);
    }

    @Test
    public void paidBoxesArePaidThroughOrderCommitThenOpenedAfterTheAd() throws InterruptedException {
        String phone = "13909100003";
        String token = Session.login(phone, 1);
        server.setPayPassword(phone, "123456");
        MMKV.defaultMMKV().encode("paypass", 1);
        // 3 usdt is less than the 5.00 box price, so the first payment attempt fails on purpose.
        server.credit(phone, "usdt", 3);
        // Signing in through the API first puts the button in paid mode, which is why the free
        // button is GONE below.
        server.call("SignIn", token);
        SignInActivity activity = start();
        int[] prizes = {4, 5, 2};
        String[] titles = {"恭喜您抽中现金！", "恭喜您抽中积分！", "恭喜您抽中购物券！"};
        for (int i = 0; i < titles.length; i++) {
            activity.findViewById(R.id.btn_commit).performClick();
            assertEquals(View.GONE, popup(R.id.dialog_box_btn_left).getVisibility());
            popup(R.id.dialog_box_btn_right).performClick(); // 付费拆盒
            // The paid button starts the order screen; the test builds that screen itself from the
            // same extras.
            Intent order = shadowOf(activity).getNextStartedActivity();
            assertEquals("blindbox", order.getStringExtra(BaseActivity.INTENT_OBJ));
            OrderCommitActivity commit = OrderCommitActivityTest.start("blindbox", order.getParcelableExtra(BaseActivity.INTENT_OBJ_OTHER1));
            assertEquals("5.00", ((TextView) commit.findViewById(R.id.commit_order_total_price)).getText().toString());
            if (i == 0) {
                commit.findViewById(R.id.check_box_yue).performClick();
                commit.findViewById(R.id.commit_order_pay).performClick();
                assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
                // 3 + 17 = 20 usdt, and a fresh order screen is started because the failed one
                // already holds the refusal.
                server.credit(phone, "usdt", 17);
                commit = OrderCommitActivityTest.start("blindbox", order.getParcelableExtra(BaseActivity.INTENT_OBJ_OTHER1));
            }
            OrderCommitActivityTest.pay(commit, R.id.check_box_yue, "123456");
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertEquals(202, shadowOf(commit).getResultCode());
            // Cash prize 4 adds 1 usdt. Trace: i=0 gives 20 - 5 = 15; i=1 gives 15 + 1 - 5 = 11;
            // i=2 gives 11 - 5 = 6.
            assertEquals(15 - 5 * i + (i > 0 ? 1 : 0), server.balance(phone, "usdt"), 0.001);

            server.setNextBoxPrize(prizes[i]);
            AdManager.getInstance().lastRequestTime = 0;
            // Handing result 202 back to the sign-in screen makes it play the ad and then open the
            // paid box.
            shadowOf(activity).receiveResult(order, 202, new Intent());
            until(() -> popup(R.id.dialog_box_money_title) != null && popup(R.id.dialog_box_money_title).isShown());
            assertEquals(titles[i], ((TextView) popup(R.id.dialog_box_money_title)).getText().toString());
        }
        assertEquals(6.0, server.balance(phone, "usdt"), 0.001);
        assertEquals(10.0, server.balance(phone, "point"), 0.001);
        // Point prize 5 yields 10 points and coupon prize 2 yields 5 coupons.
        assertEquals(5.0, server.balance(phone, "coupon"), 0.001);
    }

    @Test
    public void goodsPrizeIsClaimedByPayingItsFreight() throws InterruptedException {
        String phone = "13909100004";
        Session.login(phone, 1);
        server.setPayPassword(phone, "123456");
        MMKV.defaultMMKV().encode("paypass", 1);
        server.addAddress(phone, "王五", "广东省", "深圳市", "南山区", "科技园3号");
        server.credit(phone, "usdt", 10);
        SignInActivity activity = start();
        View free = tapThroughAd(activity.findViewById(R.id.btn_commit), R.id.dialog_box_btn_left);
        // Prize 3 is a goods prize carrying 6.00 of freight.
        server.setNextBoxPrize(3);
        AdManager.getInstance().lastRequestTime = 0;
        free.performClick();
        until(() -> popup(R.id.dialog_box_layout_goods) != null && popup(R.id.dialog_box_layout_goods).isShown());
        TextView fee = (TextView) popup(R.id.dialog_box_btn_mid);
        assertEquals("支付运费6.00元免费领取", fee.getText().toString());
        assertTrue(((TextView) popup(R.id.dialog_box_goods_name)).getText().length() > 0);
        // Paying freight opens the order screen in "blindbox_fee" mode instead of claiming at
        // once.
        fee.performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals("blindbox_fee", order.getStringExtra(BaseActivity.INTENT_OBJ));
        OrderCommitActivity commit = OrderCommitActivityTest.start("blindbox_fee", order.getParcelableExtra(BaseActivity.INTENT_OBJ_OTHER1));
        // The order screen shows the address seeded above.
        assertNotNull(Views.withText(commit.getWindow().getDecorView(), "科技园3号"));
        OrderCommitActivityTest.pay(commit, R.id.check_box_yue, "123456");
        assertEquals(202, shadowOf(commit).getResultCode());
        // 10 - 6 freight = 4 usdt.
        assertEquals(4.0, server.balance(phone, "usdt"), 0.001);
        // The only order of this account is in state 1 once the freight is paid.
        assertEquals(1, server.orderState(server.orderIds(phone).get(0)));

        // Returning 202 completes the claim: a toast is shown and the goods dialog closes.
        shadowOf(activity).receiveResult(order, 202, new Intent());
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(popup(R.id.dialog_box_layout_goods) == null);
    }

    @Test
    public void goodsPrizeWithoutFreightIsClaimedAtOnce() throws InterruptedException {
        String phone = "13909100005";
        Session.login(phone, 1);
        server.addAddress(phone, "赵六", phone, "湖北省", "武汉市", "江汉路9号");
        View free = tapThroughAd(start().findViewById(R.id.btn_commit), R.id.dialog_box_btn_left);
        // A goods prize with freight 0 shows a direct claim button on the right instead of the
        // pay-freight button.
        server.setNextGoodsPrize(0);
        AdManager.getInstance().lastRequestTime = 0;
        free.performClick();
        until(() -> popup(R.id.dialog_box_layout_goods) != null && popup(R.id.dialog_box_layout_goods).isShown());
        TextView claim = (TextView) popup(R.id.dialog_box_btn_right);
        assertTrue(claim.isShown());
        assertEquals("领取", claim.getText().toString());
        claim.performClick();
        Views.settle(600);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.orderState(server.orderIds(phone).get(0)));
    }
}
