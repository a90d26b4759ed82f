/*
 * Tests the article list screen that opens with a title in INTENT_OBJ: which list the title picks,
 * paging by ten with load more, and opening an item in WebActivity. The titles helper reads the
 * adapter's data rather than the views, so rows that are not laid out still count.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.stream.Collectors;

import app.http.response.ArticleListResponse;

@RunWith(AppTestRunner.class)
public class NewsListActivityTest {
    /**
     * Passes the title the screen uses to choose its list, then runs queued work so the first page
     * is loaded.
     */
    private static NewsListActivity open(String title) {
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class,
                new Intent().putExtra(BaseActivity.INTENT_OBJ, title)).setup().get();
        Views.run();
        return activity;
    }

    private static List<String> titles(NewsListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Unchecked cast: the list's adapter is expected to be a BaseQuickAdapter of ArticleItem.
        return ((BaseQuickAdapter<ArticleListResponse.ArticleItem, ?>) list.getAdapter()).getData().stream()
                .map(ArticleListResponse.ArticleItem::getTitle).collect(Collectors.toList());
    }

    @Test
    public void listsNewsPagedAndOpensOne() {
        NewsListActivity news = open("资讯");
        assertTrue(Views.text(news.getWindow().getDecorView()).contains("新品推荐"));
        // The first page holds 10 items.
        assertEquals(10, titles(news).size());
        ((SmartRefreshLayout) news.findViewById(R.id.smart_refresh)).autoLoadMore();
        Views.run();
        // Load more adds the remaining two, 12 in all, and the next check shows no title repeats.
        assertEquals(12, titles(news).size());
        assertEquals(12, titles(news).stream().distinct().count());
        ((RecyclerView) news.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click on row 0 starts WebActivity with that item's title and an article URL built
        // from api.url and id 3.
        Intent web = shadowOf(news).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("新品推荐", web.getStringExtra(BaseActivity.INTENT_OBJ));
        assertEquals(System.getProperty("api.url") + "article?id=3", web.getStringExtra(BaseActivity.INTENT_OBJ_OTHER1));
    }

    @Test
    public void loadMoreTheServerRefusesIsClosedAndAskedAgain() {
        NewsListActivity news = open("资讯");
        Views.loadMoreAfterRefusal(news.findViewById(R.id.smart_refresh), "getNewsByType");
        // After the refused load more is asked again, the list ends with the same 12 items a plain
        // load more gives.
        assertEquals(12, titles(news).size());
    }

    @Test
    public void noticesListOnlyNotices() {
        // The notices title gives just these two items, in this order.
        assertEquals(List.of("平台公告", "发货通知"), titles(open("公告")));
    }
}
