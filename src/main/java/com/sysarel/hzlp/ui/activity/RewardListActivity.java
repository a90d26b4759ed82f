/*
 * Shows reward history as three tabs over a ViewPager, with one RewardListFragment per title. Like
 * the asset history screen, it reuses the order layout and builds every fragment in initView. Here
 * it also colors the header and status bar with the primary color. The pager adapter and
 * WeTabLayout both read the same titles array, and no data or listeners are set up here.
 */
package com.sysarel.hzlp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.ui.fragment.RewardListFragment;
import com.sysarel.hzlp.ui.view.WeTabLayout;

import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class RewardListActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private List<RewardListFragment> fragments;
    /**
     * Array order sets both each fragment's page position and its tab label.
     */
    private String[] titles = new String[]{"推荐奖励","团队奖励","店长奖励"};
    private WeTabLayout mTab;
    private ViewPager mViewPager;
    private RelativeLayout mHeadLayout;

    @Override
    public int getContentId() {
        return R.layout.activity_order;
    }

    @Override
    public void initView() {
        fragments = new ArrayList<>();
        for (String s : titles){
            // Each fragment gets its tab title as its only constructor argument, which is the only
            // thing telling the three apart.
            fragments.add(new RewardListFragment(s));
        }
        mTitleBar = findViewById(R.id.title_bar);
        mHeadLayout = findViewById(R.id.head_layout);
        mTitleBar.setTitle("奖励明细");
        StatusBarUtil.setColor(this,getResources().getColor(R.color.primary));
        // The head layout is painted with the same primary color as the status bar so the two
        // blend into one bar.
        mHeadLayout.setBackgroundColor(getResources().getColor(R.color.primary));
        mViewPager = findViewById(R.id.viewpager);
        mTab = findViewById(R.id.tab);
        mTab.setVisibility(View.VISIBLE);
        mTab.setTabFillContainer(true);
        // Page count comes from titles.length and pages from the prebuilt list, which have the
        // same size because the list is filled from titles.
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
