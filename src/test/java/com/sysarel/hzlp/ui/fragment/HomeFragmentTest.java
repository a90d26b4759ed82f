/*
 * Drives the home tab of MainActivity through Robolectric against the test ApiServer. The first
 * test checks the shown sections (categories, three banners, the recommend list, the gift popup),
 * the category goods grid with its paging, and the screen each tap starts. It then switches to the
 * market tab and back by handing MainActivity new intents, as a singleTop activity receives them.
 * The second test buys membership from the VIP entry with and without enough balance. The helpers
 * read fields that open sets, so open must run first.
 */
package com.sysarel.hzlp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.GoodsOrderBean;
import com.sysarel.hzlp.ui.activity.GoodsDetailActivity;
import com.sysarel.hzlp.ui.activity.GoodsFactoryActivity;
import com.sysarel.hzlp.ui.activity.GoodsListActivity;
import com.sysarel.hzlp.ui.activity.MainActivity;
import com.sysarel.hzlp.ui.activity.NewsListActivity;
import com.sysarel.hzlp.ui.activity.SignInActivity;
import com.sysarel.hzlp.ui.activity.WebActivity;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class HomeFragmentTest {
    /**
     * Kept so later intents can be delivered to the same activity through newIntent.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View home;

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Views.run();
        // The home fragment is tagged with the string form of its tab id and exists right after
        // setup, without any tap.
        home = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.radio_home)).getView();
    }

    private List<String> grid() {
        // Unchecked cast: the grid's adapter is taken to be a BaseQuickAdapter of GoodsOrderBean;
        // names come back in adapter order, so assertions on the list check order too.
        BaseQuickAdapter<GoodsOrderBean, ?> adapter = (BaseQuickAdapter<GoodsOrderBean, ?>) ((RecyclerView) home.findViewById(R.id.home_list_recycle)).getAdapter();
        return adapter.getData().stream().map(GoodsOrderBean::getGoodsName).collect(Collectors.toList());
    }

    private static View bannerItem(Banner banner) {
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child; the holder at
        // the current item is the visible page, and a page not yet laid out gives a null holder
        // and a NullPointerException.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        return pages.findViewHolderForAdapterPosition(banner.getViewPager2().getCurrentItem()).itemView;
    }

    private Intent tap(int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each started screen is read
        // once; null means nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpens(Intent intent, Class<? extends Activity> screen, String obj) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // An expected obj of null passes when the intent carries no INTENT_OBJ string extra.
        assertEquals(obj, intent.getStringExtra(BaseActivity.INTENT_OBJ));
    }

    @Test
    public void showsHomePartsPagesGoodsAndOpensLinks() {
        Session.login("13600006001");
        open();
        String shown = Views.text(home);
        assertTrue(shown, shown.contains("居家") && shown.contains("食品") && shown.contains("数码"));
        // banner, notices (getnotice, then the clickable getNewsByType list), about gallery and recommend list
        assertEquals(2, ((Banner) home.findViewById(R.id.home_banner)).getRealCount());
        assertEquals(2, ((Banner) home.findViewById(R.id.home_banner_notice)).getRealCount());
        assertEquals(3, ((Banner) home.findViewById(R.id.home_banner_about)).getRealCount());
        String title = ((TextView) bannerItem(home.findViewById(R.id.home_banner_about)).findViewById(R.id.about)).getText().toString();
        assertTrue(title, List.of("关于我们", "商务合作", "加盟店主").contains(title)); // the gallery item shows its title
        assertEquals(10, ((RecyclerView) home.findViewById(R.id.home_recommend_recycle)).getAdapter().getItemCount());
        // the gift-recharge popup from GetMainHotList
        assertTrue(ShadowDialog.getShownDialogs().stream() // a request's progress dialog may come after it
                .anyMatch(d -> d.isShowing() && Views.text(d.getWindow().getDecorView()).contains("随机充值金额送")));
        // goods of the checked category (the hot list of GetMainHotList shares the grid, so pick one), a page of 10, then load more
        // tapped as a user does (RadioGroup.check would report the unchecked button too, and its request races)
        home.findViewById(3 + 999).performClick();
        Views.run();
        // The category tapped first holds exactly these two goods, in this order.
        assertEquals(List.of("数据线", "蓝牙耳机"), grid());
        home.findViewById(1 + 999).performClick();
        Views.run();
        assertEquals(10, grid().size());
        // Tapping the other category replaces the grid: a full first page of 10 with none of the
        // previous goods.
        assertTrue(grid().toString(), grid().contains("不粘炒锅") && !grid().contains("数据线"));
        ((SmartRefreshLayout) home.findViewById(R.id.smart_refresh_layout)).autoLoadMore();
        Views.run();
        // Loading more appends the remaining two goods to the ten already there.
        assertEquals(12, grid().size());
        // links
        ((RecyclerView) home.findViewById(R.id.home_list_recycle)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The item at position 1 is the second goods of the grid, g102.
        assertOpens(shadowOf(main).getNextStartedActivity(), GoodsDetailActivity.class, "g102");
        assertOpens(tap(R.id.home_nav_update), GoodsListActivity.class, "stype1");
        assertOpens(tap(R.id.home_nav_free), GoodsListActivity.class, "stype2");
        assertOpens(tap(R.id.home_nav_direct), GoodsFactoryActivity.class, null);
        assertOpens(tap(R.id.home_news_more), NewsListActivity.class, "资讯");
        assertOpens(tap(R.id.home_signin), SignInActivity.class, null);
        Intent market = tap(R.id.home_go_more_market);
        // Tapping more-market starts MainActivity again with the market tab id as INTENT_INDEX;
        // getIntExtra gives 0 when the extra is absent, which fails the check.
        assertEquals(R.id.radio_market, market.getIntExtra(BaseActivity.INTENT_INDEX, 0));
        controller.newIntent(market); // MainActivity is singleTop: the market tab shows
        Views.run();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.radio_market)).isVisible());
        // Switching tabs leaves the home view not visible.
        assertTrue(home.getVisibility() != View.VISIBLE);
        // An intent carrying only INTENT_INDEX brings home back, so the banner below is on screen.
        controller.newIntent(new Intent().putExtra(BaseActivity.INTENT_INDEX, R.id.radio_home));
        Views.run();
        Banner banner = home.findViewById(R.id.home_banner);
        // Stopping autoplay keeps the page set below from moving during Views.run.
        banner.stop();
        // With the loop, position 1 is the first real banner and 2 the second, as the comments on
        // the taps note; false jumps without scrolling.
        banner.setCurrentItem(1, false);
        Views.run();
        bannerItem(banner).performClick(); // the first banner links to an article
        // The link travels in INTENT_OBJ_OTHER1; only its ending is checked.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra(BaseActivity.INTENT_OBJ_OTHER1).endsWith("article?id=1"));
        banner.setCurrentItem(2, false);
        Views.run();
        bannerItem(banner).performClick(); // the second has no link
        // A banner without a link starts nothing, so no intent is recorded.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        ((RecyclerView) home.findViewById(R.id.home_recommend_recycle)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertOpens(web, WebActivity.class, "新品推荐");
        // The first recommend item opens WebActivity titled 新品推荐 with its article link.
        assertTrue(web.getStringExtra(BaseActivity.INTENT_OBJ_OTHER1).endsWith("article?id=3"));
    }

    @Test
    public void buysVipFromBalanceElseTurnsToWeChat() {
        ApiServer server = ApiServer.shared();
        Session.login("13600006002");
        // 20 usdt is enough to buy membership.
        server.credit("13600006002", "usdt", 20);
        open();
        home.findViewById(R.id.home_vip_layout).performClick();
        // The VIP entry asks for confirmation in a dialog; its 确定 button starts the purchase.
        Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Views.run();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // 20 - 9.9 = 10.1: membership costs 9.90 from the usdt balance; the delta absorbs
        // floating-point error.
        assertEquals(10.1, server.balance("13600006002", "usdt"), 1e-9);
        // The new level is also stored locally in MMKV under user_level, as 100.
        assertEquals(100, MMKV.defaultMMKV().decodeInt("user_level"));
        // A member no longer sees the VIP entry.
        assertEquals(View.GONE, home.findViewById(R.id.home_vip_layout).getVisibility());

        // A second user with no credit; the fresh login and a new activity replace the fields.
        Session.login("13600006003");
        open();
        home.findViewById(R.id.home_vip_layout).performClick();
        Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Views.run();
        // Two toasts in turn: showedToast finds the insufficient-balance one among all shown,
        // while the latest is the WeChat fallback reporting that no WeChat client is installed.
        assertTrue(ShadowToast.showedToast("余额不足，请继续用微信支付"));
        assertEquals("没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The failed purchase leaves the balance at 0 and the entry visible.
        assertEquals(0, server.balance("13600006003", "usdt"), 1e-9);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_vip_layout).getVisibility());
    }
}
