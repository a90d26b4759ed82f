/*
 * Withdrawal history screen with four tabs: all, under review, received and refused. Each tab is a
 * WithdrawListFragment built from its tab title and the shared filter label. A ViewPager holds the
 * fragments, and the tab layout is attached to it. The filter button opens a FilterDialog placed
 * at the button. A choice is written to the label and passed to the current fragment, and
 * switching pages passes the label's current text to the newly selected fragment, so each tab
 * takes up the filter when it is shown. The button's arrow icon points up while the dialog is open
 * and down again once it closes.
 */
package com.sysarel.hzlp.ui.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.ui.dialog.FilterDialog;
import com.sysarel.hzlp.ui.fragment.WithdrawListFragment;
import com.sysarel.hzlp.ui.view.WeTabLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

public class WithdrawListActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private WeTabLayout mTab;
    private ViewPager viewPager;
    private List<WithdrawListFragment> fragments;
    private TextView btnFilter;
    private TextView textFilter;
    /**
     * The order of these titles sets the page order, and each title is passed to its own fragment.
     */
    private String[] titleArray = {"全部", "审核中", "已到账", "已拒绝"};
    public Drawable drawable;

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle("提现记录");
        mTab = findViewById(R.id.tab);
        mTab.setVisibility(View.VISIBLE);
        viewPager = findViewById(R.id.home_viewpager);
        btnFilter = findViewById(R.id.tv_filter);
        textFilter = findViewById(R.id.tv_filter_text);
        mTab.setTabFillContainer(true);
        fragments = new ArrayList<>();
        for (String str : titleArray) {
            // Every fragment gets the same textFilter view, so the current filter can be read from
            // a single place.
            fragments.add(new WithdrawListFragment(str, textFilter));
        }

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int i) {
                // Positions follow titleArray; getCount uses the same array length, so the list
                // and the count stay equal.
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return titleArray.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After the activity is recreated the pager shows the fragments the system restored,
                // not those getItem gives, so the list keeps the ones shown.
                WithdrawListFragment fragment = (WithdrawListFragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A choice made on one page is sent only to that page, so the newly selected page
                // is given the filter text shown now.
                fragments.get(position).setFilterText(textFilter.getText().toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTab.attachToViewPager(viewPager, titleArray);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        btnFilter.setOnClickListener(view -> onFilterClick(view));
    }

    private void onFilterClick(View view) {
        FilterDialog filterDialog = new FilterDialog(WithdrawListActivity.this);
        XPopup.Builder builder = new XPopup.Builder(WithdrawListActivity.this);
        // atView places the popup at the button; asCustom passes the builder's settings to the
        // dialog before show.
        builder.atView(btnFilter);
        builder.asCustom(filterDialog);
        filterDialog.show();
        // When the dialog closes, the arrow switches back to the down icon.
        filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                drawable = getResources().getDrawable(R.drawable.icon_bottom);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btnFilter.setCompoundDrawables(null, null, drawable, null);
            }
        });

        drawable = getResources().getDrawable(R.drawable.icon_top);
        // setCompoundDrawables draws a drawable only within the bounds already set on it, so the
        // bounds are sized to the icon first; the same applies to the down icon on dismissal.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        filterDialog.setmOnSelectListener(new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                // Only the page shown now gets the choice; the others pick it up in
                // onPageSelected.
                fragments.get(viewPager.getCurrentItem()).setFilterText(text);
                textFilter.setText(text);
            }
        });
        btnFilter.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public int getContentId() {
        return R.layout.activity_with_list_layout;
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }
}
