/*
 * Drives the PK ranking screen against the ApiServer from ApiServer.shared(). Each test seeds
 * users and referrer links on the server, logs in through Session, builds activities with
 * Robolectric and waits on Views.settle before it reads any view. The first test reaches the
 * screen from the profile tab of MainActivity, then compares each of the two tab pages with the
 * server's own Ranking answer. The second test recreates the activity and scrolls a long list both
 * ways, checking every laid-out row after each step through rowsShowTheirOwnRankAndTitle.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.adapter.PKAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class PKActivityTest {
    /**
     * Every test below uses its own phone numbers, so the users each one seeds stay apart on this
     * server.
     */
    private final ApiServer server = ApiServer.shared();

    @Test
    @Config(qualifiers = "h2000dp") // tall enough that every ranked row is laid out
    public void mineOpensTheRankingOfDirectAndTeamCounts() {
        String leader = "13909600001", token = Session.login(leader, 1);
        // The fans ending in 2 and 3 are referred by the leader and the one ending in 4 by the fan
        // ending in 2. The leader therefore has two direct fans and three in the team, matching
        // the |2人| and |3人| expected on the two tabs.
        for (String fan : new String[]{"13909600002", "13909600003", "13909600004"}) {
            server.registerUser(fan, Session.PASSWORD);
            server.setReferrer(fan, fan.endsWith("4") ? "13909600002" : leader);
        }
        // This nickname is how the leader's row is found in each ranking list below.
        server.call("ModifyNickname", token, "nickname", "擂主P");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_me).performClick();
        Views.settle(800);
        main.findViewById(R.id.mMinePk).performClick();
        // Robolectric only records the start intent and does not launch it, so the PK screen is
        // built separately on the next line.
        assertEquals(PKActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        PKActivity activity = Robolectric.buildActivity(PKActivity.class).setup().get();
        Views.settle(800);
        assertTrue(Views.text(activity.getWindow().getDecorView()).contains("PK排行"));
        // This relies on the first two fragments in the manager being the two ranking tabs, in tab
        // order.
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        for (int i = 0; i < 2; i++) {
            View page = tabs.get(i).getView();
            String shown = Views.text(page);
            // Tab 0 is compared with Ranking type "1" and tab 1 with type "0". The bonus pond
            // shown must equal the server's value as text.
            Map<?, ?> ranking = (Map<?, ?>) server.call("Ranking", token, "type", i == 0 ? "1" : "0").get("data");
            assertEquals(ranking.get("bonus_pond"), ((TextView) page.findViewById(R.id.fragment_pk_money)).getText().toString());
            RecyclerView list = page.findViewById(R.id.default_recycler);
            String row = "";
            // This keeps the last laid-out row that contains the nickname. If none is laid out,
            // row stays empty and the assertion below fails with the page text as its message.
            for (int j = 0; j < list.getChildCount(); j++) if (Views.text(list.getChildAt(j)).contains("擂主P")) row = Views.text(list.getChildAt(j));
            assertTrue(shown, row.contains(i == 0 ? "|2人|" : "|3人|"));
            // The fragment_pk_lab view is visible on the first tab only and gone on the second.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, page.findViewById(R.id.fragment_pk_lab).getVisibility());
        }
    }

    @Test
    public void recreatedRankingShowsEachRowsOwnRankAndTitleWhenRowsAreReused() {
        // i runs from 10 to 24, so the two appended digits keep every phone number the same
        // length.
        for (int i = 10; i < 25; i++) { // fifteen inviters with a fan each: more rows than the screen holds
            String leader = "139096010" + i, fan = "139096020" + i;
            server.registerUser(leader, Session.PASSWORD);
            server.registerUser(fan, Session.PASSWORD);
            server.setReferrer(fan, leader);
        }
        Session.login("13909603000", 1);
        ActivityController<PKActivity> controller = Robolectric.buildActivity(PKActivity.class).setup();
        Views.settle(800);
        // recreate() tears the activity down and rebuilds it, and every view below is read from
        // the new instance.
        PKActivity activity = controller.recreate().get(); // e.g. rotated: the system recreates the tabs
        Views.settle(800);
        // The page helper finds the tab's fragment by its pager tag, so it works on the recreated
        // fragments.
        RecyclerView list = PropertyListActivityTest.page(activity, 0).findViewById(R.id.default_recycler);
        // More than fifteen items are needed so that scrolling forces RecyclerView to reuse row
        // views.
        assertTrue(list.getAdapter().getItemCount() > 15);
        for (int dy : new int[]{200, -200}) { // down to the end, then back to the top: rows are reused on the way
            // Fifty steps of 200 pixels, 10000 in all, carry the list toward each end. The check
            // runs after every step, so a reused row that shows stale data is caught where it
            // first appears.
            for (int i = 0; i < 50; i++) {
                list.scrollBy(0, dy);
                rowsShowTheirOwnRankAndTitle(list);
            }
        }
    }

    /**
     * Derives what each laid-out child should show from its adapter position. Positions 0 to 2
     * show an empty rank text and position 3 shows "4". Identity 2 and identity 1 each map to a
     * title, and any other identity maps to an empty title.
     */
    private static void rowsShowTheirOwnRankAndTitle(RecyclerView list) {
        PKAdapter adapter = (PKAdapter) list.getAdapter();
        for (int j = 0; j < list.getChildCount(); j++) {
            View row = list.getChildAt(j);
            int position = list.getChildAdapterPosition(row), identity = adapter.getItem(position).getIdentity();
            assertEquals(position < 3 ? "" : String.valueOf(position + 1), ((TextView) row.findViewById(R.id.tv_rank_no)).getText().toString());
            assertEquals(identity == 2 ? "分红合伙人" : identity == 1 ? "一级功勋" : "", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
    }
}
