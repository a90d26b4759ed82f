/*
 * Tests the manage mode of the favourites screen. Goods are liked on ApiServer before launch. The
 * test then deletes the checked items, and then all items, through a confirm dialog, verifying
 * each step against the server's like list and the names shown.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class GoodsCollectActivityTest {
    /**
     * Taps the button labelled 确定 in the latest dialog, then calls Views.run before the caller
     * checks the result.
     */
    private static void confirm() {
        Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Views.run();
    }

    @Test
    public void removesCheckedFavouritesThenAllInManageMode() {
        ApiServer server = ApiServer.shared();
        Session.login("13600006031");
        for (String id : new String[]{"g107", "g108", "g109"}) server.like("13600006031", id);
        GoodsCollectActivity activity = Robolectric.buildActivity(GoodsCollectActivity.class).setup().get();
        Views.run();
        RecyclerView list = activity.findViewById(R.id.goods_collect_recycle);
        // Positions follow the like order, so checking rows 0 and 2 below removes g107 and g109
        // and leaves g108.
        assertEquals(List.of("保温杯", "蒸锅", "毛巾"), GoodsListActivityTest.names(list));
        View manager = activity.findViewById(R.id.goods_collect_manager_layout);
        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        // The manage label in the title bar is drawn in white.
        assertEquals(activity.getColor(R.color.white), ((TextView) Views.withText(titleBar, "管理")).getCurrentTextColor());

        Views.withText(titleBar, "管理").performClick();
        assertEquals(View.VISIBLE, manager.getVisibility());
        Views.run();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.box_goods).performClick();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.box_goods).performClick();
        activity.findViewById(R.id.goods_collect_delete).performClick();
        confirm();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("g108"), server.likes("13600006031"));
        assertEquals(List.of("蒸锅"), GoodsListActivityTest.names(list));
        // A successful delete also leaves manage mode, so manage must be tapped again before the
        // select-all pass.
        assertEquals(View.GONE, manager.getVisibility());

        Views.withText(titleBar, "管理").performClick();
        activity.findViewById(R.id.goods_collect_all_label).performClick();
        activity.findViewById(R.id.goods_collect_delete).performClick();
        confirm();
        assertEquals(List.of(), server.likes("13600006031"));
        // With no favourites left, the empty layout is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.goods_collect_none_layout).getVisibility());
        Views.withText(titleBar, "管理").performClick(); // nothing to manage
        assertEquals(View.GONE, manager.getVisibility());
    }
}
