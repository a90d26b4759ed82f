/*
 * Shows two transfer pages, 转赠 and 转换, in a ViewPager under a WeTabLayout whose tab titles come
 * from titleArray. initView creates one fragment per title, serves them through a
 * FragmentPagerAdapter, and binds the tab strip to the pager last. The page-change listener's
 * callbacks are all empty.
 */
package com.sysarel.hzlp.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.ui.fragment.MoneyTransferFragment;
import com.sysarel.hzlp.ui.fragment.MoneyTransferToFragment;
import com.sysarel.hzlp.ui.view.WeTabLayout;

import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class MonetTransfer extends BaseActivity {

    /**
     * Tab titles, whose order must match the fragments list, because the adapter reports
     * titleArray.length pages but returns fragments by position.
     */
    private String[] titleArray = {"转赠", "转换"};
    /**
     * titleBar
     */
    private TitleBar mTitleBar;
    /**
     * tab
     */
    private WeTabLayout mTab;
    /**
     * viewpager
     */
    private ViewPager mViewpager;

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getContentId() {
        return R.layout.transfer;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparentForImageView(this, statusView);
        StatusBarUtil.setDarkMode(this);
        mTitleBar = findViewById(R.id.title_bar);
        mTab = findViewById(R.id.tab);
        mViewpager = findViewById(R.id.transfer_view_pager);
        mTab.setTabFillContainer(true);
        // Index 0 is MoneyTransferFragment under 转赠, and index 1 is MoneyTransferToFragment under
        // 转换.
        fragments = new ArrayList<>();
        fragments.add(new MoneyTransferFragment());
        fragments.add(new MoneyTransferToFragment());
        // getCount uses the title count, so a title added without a matching fragment would make
        // getItem index past the end of the list.
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titleArray.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Attached only after the pager has its adapter, so the titles pair with pages that
        // already exist.
        mTab.attachToViewPager(mViewpager, titleArray);
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    @Override
    public void initListener() {

    }
}
