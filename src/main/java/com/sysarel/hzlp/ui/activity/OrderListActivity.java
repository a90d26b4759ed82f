/*
 * Builds one OrderListFragment per tab title and serves them from a FragmentPagerAdapter. It
 * selects the page named by the intent, then binds the tab strip to the pager. titles and
 * fragments run in parallel: page i is fragments[i] under titles[i]. getCount reads titles.length,
 * so both must keep the same size.
 */
package com.sysarel.hzlp.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.ui.fragment.OrderListFragment;
import com.sysarel.hzlp.ui.view.WeTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * My orders: one OrderListFragment per tab title; INTENT_INDEX picks the tab shown first
 * (0 all, 1 to pay, 2 to receive).
 */
public class OrderListActivity extends BaseActivity {

    private String[] titles = new String[]{"全部", "待付款", "待收货"};
    private List<OrderListFragment> fragments;

    @Override
    public int getContentId() {
        return R.layout.activity_order;
    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("我的订单");
        // Fragments are created once here, and getItem hands back these same instances rather than
        // new ones.
        fragments = new ArrayList<>();
        for (String s : titles) {
            fragments.add(new OrderListFragment(s));
        }
        ViewPager viewPager = findViewById(R.id.viewpager);
        WeTabLayout tab = findViewById(R.id.tab);
        tab.setTabFillContainer(true);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        // The page is chosen before the tab strip is attached. It defaults to 0 when the extra is
        // absent.
        viewPager.setCurrentItem(getIntent().getIntExtra(INTENT_INDEX, 0));
        tab.attachToViewPager(viewPager, titles);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }
}
