/*
 * Tests the factory-direct screen, which shows category tabs above a goods grid fed by ApiServer.
 * One test pages the grid, switches category by tapping a tab and opens a goods item. The other
 * makes the server refuse the category request during a refresh, then checks that the refresh ends
 * and the tabs still work.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class GoodsFactoryActivityTest {
    @Test
    public void listsGoodsByCategoryWithLoadMore() {
        GoodsFactoryActivity activity = Robolectric.buildActivity(GoodsFactoryActivity.class).setup().get();
        Views.run();
        String shown = Views.text(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("厂价直销") && shown.contains("居家") && shown.contains("数码"));
        RecyclerView grid = activity.findViewById(R.id.recycle);
        // The first page holds 10 goods; load more adds the remaining 2, giving 12.
        assertEquals(10, GoodsListActivityTest.names(grid).size());
        ((SmartRefreshLayout) activity.findViewById(R.id.smart_refresh_layout)).autoLoadMore();
        Views.run();
        assertEquals(12, GoodsListActivityTest.names(grid).size());
        activity.findViewById(2 + 999).performClick(); // tapped: RadioGroup.check would report the old category too
        Views.run();
        assertEquals(List.of("坚果礼盒", "绿茶"), GoodsListActivityTest.names(grid));
        // Position 1 in this category is the goods g201, so that id is what GoodsDetailActivity
        // receives.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g201", detail.getStringExtra(BaseActivity.INTENT_OBJ));
    }

    @Test
    public void refreshTheServerRefusesIsClosedAndKeepsTheCategories() {
        GoodsFactoryActivity activity = Robolectric.buildActivity(GoodsFactoryActivity.class).setup().get();
        Views.run();
        SmartRefreshLayout layout = activity.findViewById(R.id.smart_refresh_layout);
        // The refusal is set before autoRefresh, so the category request made by that refresh is
        // the one refused.
        ApiServer.shared().failNext("GetAllClassList");
        layout.autoRefresh();
        Views.run();
        // State None means the refresh was closed rather than left running. The tab tap below
        // still loads its category, so the existing tabs survived.
        assertEquals(RefreshState.None, layout.getState());
        activity.findViewById(2 + 999).performClick();
        Views.run();
        assertEquals(List.of("坚果礼盒", "绿茶"), GoodsListActivityTest.names(activity.findViewById(R.id.recycle)));
    }
}
