/*
 * Tests the goods list screen, whose INTENT_OBJ string picks what is listed. It checks price
 * sorting, paging, opening a goods item, keyword search, recovery after a refused load more, and
 * the empty state. The names helper is package-visible, and the other goods screens' tests use it
 * to read their lists.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.GoodsOrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(AppTestRunner.class)
public class GoodsListActivityTest {
    /**
     * Reads names from the adapter's data rather than from bound views, so items not laid out on
     * screen count too. It only works on lists whose adapter is a BaseQuickAdapter of
     * GoodsOrderBean.
     */
    static List<String> names(RecyclerView list) {
        return ((BaseQuickAdapter<GoodsOrderBean, ?>) list.getAdapter()).getData().stream()
                .map(GoodsOrderBean::getGoodsName).collect(Collectors.toList());
    }

    private static GoodsListActivity open(String obj) {
        GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent().putExtra(BaseActivity.INTENT_OBJ, obj)).setup().get();
        Views.run();
        return activity;
    }

    @Test
    public void listsByTypeSortsPagesAndOpensGoods() {
        GoodsListActivity activity = open("stype1");
        RecyclerView list = activity.findViewById(R.id.refresh_recycle);
        assertEquals(10, names(list).size());
        assertEquals("数据线", names(list).get(0)); // price low to high
        // Tapping the price sort reverses the order, so the most expensive item comes first.
        activity.findViewById(R.id.search_price).performClick();
        Views.run();
        assertEquals("纯棉四件套", names(list).get(0)); // price high to low
        ((SmartRefreshLayout) activity.findViewById(R.id.refresh_layout)).autoLoadMore();
        Views.run();
        assertEquals(12, names(list).size());
        // Load more adds two items at the end; in high-to-low order the cheapest, 数据线, ends up
        // last at index 11.
        assertEquals("数据线", names(list).get(11));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 after the re-sort is 纯棉四件套, whose id is g102.
        assertEquals("g102", detail.getStringExtra(BaseActivity.INTENT_OBJ));
        EditText search = activity.findViewById(R.id.search_edit);
        search.setText("锅");
        // The search is fired by the keyboard search action, not a button. It replaces the list
        // with the three goods whose names contain 锅.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Views.run();
        assertEquals(List.of("蒸锅", "不粘炒锅", "汤锅"), names(list));
    }

    @Test
    public void loadMoreTheServerRefusesIsClosedAndAskedAgain() {
        GoodsListActivity activity = open("stype1");
        // Views.loadMoreAfterRefusal drives a refused load more for GetGoodsList. The 12 items
        // afterwards show that the retry loaded the second page.
        Views.loadMoreAfterRefusal(activity.findViewById(R.id.refresh_layout), "GetGoodsList");
        assertEquals(12, names(activity.findViewById(R.id.refresh_recycle)).size());
    }

    @Test
    public void listsByCategoryAndShowsEmptyState() {
        GoodsListActivity food = open("2");
        assertEquals(List.of("坚果礼盒", "绿茶"), names(food.findViewById(R.id.refresh_recycle)));
        assertEquals(View.GONE, food.findViewById(R.id.common_none_layout).getVisibility());
        assertEquals(List.of("抱枕", "蓝牙耳机"), names(open("stype2").findViewById(R.id.refresh_recycle)));
        GoodsListActivity none = open("99");
        // Category 99 returns nothing, so the empty layout becomes visible.
        assertEquals(View.VISIBLE, none.findViewById(R.id.common_none_layout).getVisibility());
    }
}
