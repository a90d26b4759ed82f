/*
 * Shows the PK ranking as a ViewPager with a tab strip, one PKFragment per tab built from its
 * title. It reuses the order screen layout and relies on that layout's title_bar, viewpager and
 * tab ids.
 */
package com.sysarel.hzlp.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.ui.fragment.PKFragment;
import com.sysarel.hzlp.ui.view.WeTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * PK ranking: one PKFragment per tab; the "一级功勋" tab asks for ranking type 1, the other for 0.
 */
public class PKActivity extends BaseActivity {

    private String[] titles = new String[]{"一级功勋", "分红合伙人"};
    private List<PKFragment> fragments;

    @Override
    public int getContentId() {
        return R.layout.activity_order;
    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("PK排行");
        fragments = new ArrayList<>();
        for (String s : titles) {
            // Fragments are built in titles order, so page i is the fragment for titles[i].
            // getCount and getItem depend on both keeping the same length.
            fragments.add(new PKFragment(s));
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
        // No page is selected first, so the pager opens on the first tab.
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
