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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class PKActivityTest {
    private final ApiServer server = ApiServer.shared();

    @Test
    @Config(qualifiers = "h2000dp") // tall enough that every ranked row is laid out
    public void mineOpensTheRankingOfDirectAndTeamCounts() {
        String leader = "13909600001", token = Session.login(leader, 1);
        for (String fan : new String[]{"13909600002", "13909600003", "13909600004"}) {
            server.registerUser(fan, Session.PASSWORD);
            server.setReferrer(fan, fan.endsWith("4") ? "13909600002" : leader);
        }
        server.call("ModifyNickname", token, "nickname", "擂主P");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_me).performClick();
        Views.settle(800);
        main.findViewById(R.id.mMinePk).performClick();
        assertEquals(PKActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        PKActivity activity = Robolectric.buildActivity(PKActivity.class).setup().get();
        Views.settle(800);
        assertTrue(Views.text(activity.getWindow().getDecorView()).contains("PK排行"));
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        for (int i = 0; i < 2; i++) {
            View page = tabs.get(i).getView();
            String shown = Views.text(page);
            Map<?, ?> ranking = (Map<?, ?>) server.call("Ranking", token, "type", i == 0 ? "1" : "0").get("data");
            assertEquals(ranking.get("bonus_pond"), ((TextView) page.findViewById(R.id.fragment_pk_money)).getText().toString());
            RecyclerView list = page.findViewById(R.id.default_recycler);
            String row = "";
            for (int j = 0; j < list.getChildCount(); j++) if (Views.text(list.getChildAt(j)).contains("擂主P")) row = Views.text(list.getChildAt(j));
            assertTrue(shown, row.contains(i == 0 ? "|2人|" : "|3人|"));
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, page.findViewById(R.id.fragment_pk_lab).getVisibility());
        }
    }
}
