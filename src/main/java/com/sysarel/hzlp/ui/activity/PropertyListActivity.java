/*
 * Shows the asset history as a tab strip over a ViewPager, with one PropertyListFragment per entry
 * in titles. It reuses the order screen layout and builds every fragment up front in initView. A
 * FragmentPagerAdapter serves them by position and WeTabLayout labels the tabs from the same
 * array. No data is loaded or listener set here, since each fragment gets only its title.
 */
package com.sysarel.hzlp.ui.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.ui.fragment.PropertyListFragment;
import com.sysarel.hzlp.ui.view.WeTabLayout;

import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class PropertyListActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private ViewPager mViewPager;
    private WeTabLayout mTab;
    private List<PropertyListFragment> fragments;
    /**
     * The order of this array fixes both the fragment at each page position and the tab label
     * shown for it.
     */
    private String[] titles = new String[]{"余额","购物积分"};

    @Override
    public int getContentId() {
        // Reuses the order screen layout, which provides the title_bar, tab and viewpager ids used
        // below.
        return R.layout.activity_order;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.primary));
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle("资产明细");
        fragments = new ArrayList<>();
        for (String s : titles){
            // Each fragment is created with its tab title, which is the only thing telling the two
            // apart.
            fragments.add(new PropertyListFragment(s));
        }
        mViewPager = findViewById(R.id.viewpager);
        mTab = findViewById(R.id.tab);
        mTab.setVisibility(View.VISIBLE);
        mTab.setTabFillContainer(true);
        // getCount uses titles.length and getItem indexes the fragments list, which stay the same
        // size because the list is filled from titles.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        // Called after the adapter is set, so the tab strip binds to a pager that already has its
        // pages.
        mTab.attachToViewPager(mViewPager,titles);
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
