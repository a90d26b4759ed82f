/*
 * Opens MainActivity, switches to the market tab and checks its categories and hot goods, paging
 * the goods list to twelve. It then checks the screen and id each tap starts: a category opens
 * GoodsListActivity with its id, a goods item opens GoodsDetailActivity with the goods id.
 */
package com.sysarel.hzlp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.ui.activity.GoodsDetailActivity;
import com.sysarel.hzlp.ui.activity.GoodsListActivity;
import com.sysarel.hzlp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class MarketFragmentTest {
    @Test
    public void showsCategoriesAndPagedHotGoodsAndOpensThem() {
        Session.login("13600006011");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Views.run();
        // The tab is tapped as a user would, so its fragment is created and tagged with the tab
        // id.
        main.findViewById(R.id.radio_market).performClick();
        Views.run();
        View market = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.radio_market)).getView();
        String shown = Views.text(market);
        assertTrue(shown, shown.contains("厨具") && shown.contains("配件") && shown.contains("不粘炒锅"));
        RecyclerView categories = market.findViewById(R.id.market_top_classify_rlv);
        RecyclerView goods = market.findViewById(R.id.market_goods_rlv);
        // Five categories and a first page of 10 hot goods.
        assertEquals(5, categories.getAdapter().getItemCount());
        assertEquals(10, goods.getAdapter().getItemCount());
        Views.loadMoreAfterRefusal(market.findViewById(R.id.market_refresh_layout), "GetMainHotList");
        // Loading more adds the last two hot goods: 10 + 2 = 12.
        assertEquals(12, goods.getAdapter().getItemCount());

        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        // The category at position 1 passes its id "12" as a string.
        assertEquals("12", list.getStringExtra(BaseActivity.INTENT_OBJ));
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first hot goods passes its id g101.
        assertEquals("g101", detail.getStringExtra(BaseActivity.INTENT_OBJ));
    }
}
