/*
 * Builds a three-fan team on the shared ApiServer around a logged-in leader, opens MainActivity
 * and switches to the fans tab. It checks the leader's level, team counts and balance, and the
 * list of direct fans. It then taps the two sort headers and compares the order of two fans after
 * each tap. Last, it picks a level in the filter dialog; each step relies on the list state the
 * one before left.
 */
package com.sysarel.hzlp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.ui.activity.FansActivateActivity;
import com.sysarel.hzlp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class FansFragmentTest {
    private final ApiServer server = ApiServer.shared();

    /**
     * Depth-first search for the first NumberPicker under view, or null if there is none; in the
     * picker stub the first wheel is the first NumberPicker added, so this finds it.
     */
    private static NumberPicker wheel(View view) {
        if (view instanceof NumberPicker) return (NumberPicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = wheel(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "h2000dp") // tall enough that every fan row is laid out
    public void showsTheTeamAndItsFansFilteredAndSorted() {
        String leader = "13909200001", member = "13909200002", agent = "13909200003", below = "13909200004";
        Session.login(leader, 1);
        for (String fan : new String[]{member, agent, below}) {
            String token = server.registerUser(fan, Session.PASSWORD);
            // below hangs under member, so it counts in the leader's whole team but not among
            // direct fans; the other two are direct.
            server.setReferrer(fan, fan.equals(below) ? member : leader);
            if (!fan.equals(agent)) { // buying membership makes it a member (level 100) that has spent 9.90
                // Crediting 9.9 covers the purchase, so agent ends up the only fan with no
                // spending of its own.
                server.credit(fan, "usdt", 9.9);
                assertEquals(0, server.call("BuyMember", token).get("code"));
            }
        }
        // Set after the loop, so agent ends at level 1 while the two buyers stay at level 100.
        server.setLevel(agent, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.radio_fans).performClick();
        Views.settle(800);
        View fans = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.radio_fans)).getView();
        assertEquals("代理商", ((TextView) fans.findViewById(R.id.tv_level)).getText().toString());
        // 2/10 counts the two direct fans, member and agent; the whole team of 3 adds below; the
        // agent count of 1 matches the single fan at level 1.
        assertEquals("2/10", ((TextView) fans.findViewById(R.id.direc_team)).getText().toString());
        assertEquals("3", ((TextView) fans.findViewById(R.id.all_team)).getText().toString());
        assertEquals("1", ((TextView) fans.findViewById(R.id.agent_team)).getText().toString());
        assertEquals(View.VISIBLE, fans.findViewById(R.id.activation_button).getVisibility());
        fans.findViewById(R.id.activation_button).performClick();
        assertEquals(FansActivateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Formats the server balance the same way, so the text must show it with two decimals.
        assertEquals(String.format("%.2f", server.balance(leader, "usdt")), ((TextView) fans.findViewById(R.id.tv_money_num)).getText().toString());
        String shown = Views.text(fans);
        // below must be absent because the list holds direct fans only.
        assertTrue(shown, shown.contains(member) && shown.contains("会员") && shown.contains(agent) && !shown.contains(below));

        fans.findViewById(R.id.fans_money_sort).performClick(); // ascending by own spending
        Views.run();
        shown = Views.text(fans);
        // Own spending is 0 for agent against 9.90 for member, so agent comes first ascending and
        // last once the second tap reverses the order.
        assertTrue(shown, shown.indexOf(agent) < shown.indexOf(member));
        fans.findViewById(R.id.fans_money_sort).performClick(); // descending
        Views.run();
        shown = Views.text(fans);
        assertTrue(shown, shown.indexOf(member) < shown.indexOf(agent));
        fans.findViewById(R.id.fans_achievement_sort).performClick(); // ascending by team spending
        Views.run();
        shown = Views.text(fans);
        // member's team holds below, who spent 9.90 on membership, while agent refers no one, so
        // agent leads ascending.
        assertTrue(shown, shown.indexOf(agent) < shown.indexOf(member));

        fans.findViewById(R.id.fans_filter).performClick();
        // The filter opens a dialog, so the latest dialog is the level picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        wheel(picker.getWindow().getDecorView()).setValue(3); // 代理商
        // 确定 is the picker's confirm label; confirming hands the wheel index to the fragment's
        // listener.
        Views.withText(picker.getWindow().getDecorView(), "确定").performClick();
        Views.run();
        shown = Views.text(fans);
        assertTrue(shown, shown.contains(agent) && !shown.contains(member));
        // The picker closes on confirm.
        assertFalse(picker.isShowing());
    }
}
