/*
 * Covers the reward list's three tabs, each a fragment reached through
 * PropertyListActivityTest.page. The first test builds a chain from the logged-in user to b and
 * from b to c, has b and c buy membership, and checks which tab lists which purchase, including
 * after recreation. The second test seeds eleven referred buyers to test paging.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class RewardListActivityTest {
    @Test
    public void tabsShowReferralTeamAndShopRewards() {
        ApiServer server = ApiServer.shared();
        String b = "13910000022", c = "13910000023";
        Session.login("13910000021");
        // registerUser returns each new user's token, which is used below to make purchases as
        // that user.
        String tokenB = server.registerUser(b, "abc12345"), tokenC = server.registerUser(c, "abc12345");
        server.setReferrer(b, "13910000021");
        // c is b's fan, so c's purchase appears on the team tab while b's appears as a direct
        // referral.
        server.setReferrer(c, b);
        server.credit(b, "usdt", 20);
        server.credit(c, "usdt", 20);
        server.call("BuyMember", tokenB);
        server.call("BuyMember", tokenC);

        ActivityController<RewardListActivity> controller = Robolectric.buildActivity(RewardListActivity.class).setup();
        RewardListActivity a = controller.get();
        Views.run();
        String referral = Views.text(PropertyListActivityTest.page(a, 0));
        // Phone numbers are masked to the first three and last four digits, and +0.99 is the
        // referral amount expected from b's purchase.
        assertTrue(referral, referral.contains("+0.99") && referral.contains("139****0022") && referral.contains("会员"));
        assertFalse(referral, referral.contains("139****0023"));
        String team = Views.text(PropertyListActivityTest.page(a, 1));
        assertTrue(team, team.contains("139****0023") && !team.contains("139****0022"));

        // The shop tab is opened by a click so that its page loads. With no shop rewards, that
        // page shows layout_none.
        Views.withText(a.findViewById(R.id.tab), "店长奖励").performClick();
        Views.run();
        View shop = PropertyListActivityTest.page(a, 2);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.layout_none).getVisibility());

        a = controller.recreate().get(); // e.g. rotated: each tab keeps its own reward type
        Views.run();
        team = Views.text(PropertyListActivityTest.page(a, 1));
        assertTrue(team, team.contains("139****0023") && !team.contains("139****0022"));
    }

    @Test
    public void loadMoreTheServerRefusesIsClosedAndAskedAgain() {
        ApiServer server = ApiServer.shared();
        Session.login("13911000040");
        // i runs from 41 to 51, giving eleven fans, one more than the ten a page holds, so load
        // more must add exactly one row.
        for (int i = 41; i <= 51; i++) {
            String fan = "139110000" + i, token = server.registerUser(fan, Session.PASSWORD);
            server.setReferrer(fan, "13911000040");
            server.credit(fan, "usdt", 20);
            server.call("BuyMember", token);
        }
        RewardListActivity a = Robolectric.buildActivity(RewardListActivity.class).setup().get();
        Views.run();
        RecyclerView list = PropertyListActivityTest.page(a, 0).findViewById(R.id.recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        Views.loadMoreAfterRefusal(PropertyListActivityTest.page(a, 0).findViewById(R.id.smart_refresh_layout), "GetBonusList");
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
