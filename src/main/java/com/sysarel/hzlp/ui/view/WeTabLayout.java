/*
 * Shows a horizontally scrolling row of text tabs kept in step with a ViewPager. attachToViewPager
 * rebuilds the tabs from the titles, makes a click on each tab set the pager page, and registers a
 * page listener that calls select. select recolours the tabs, scrolls the chosen tab toward the
 * centre and stores its index in current, which onDraw reads to draw the underline.
 * setTabFillContainer works before or after attaching: it re-applies layout params to existing
 * tabs, and new tabs get theirs from tabParams.
 */
package com.sysarel.hzlp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of text tabs bound to a ViewPager: a tap selects the page, the page selects the tab, and an
 * underline follows the selected tab.
 */
public class WeTabLayout extends HorizontalScrollView {
    private static final int COLOR_SELECTED = 0xFFE8382E;
    private static final int COLOR_NORMAL = 0xFF666666;
    private final LinearLayout container;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean tabFillContainer;
    private int current;

    public WeTabLayout(Context context) {
        this(context, null);
    }

    public WeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the container to the view's width when the tabs are narrower, which fill mode
        // needs so the weighted tabs can share that width.
        setFillViewport(true);
        // A view group skips onDraw unless this flag is cleared, and the underline is drawn there.
        setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The container is the scroll view's single direct child, and every tab lives inside it.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    /** With true every tab takes an equal share of the width; otherwise tabs wrap their text. */
    public void setTabFillContainer(boolean fill) {
        tabFillContainer = fill;
        // Only tabs that already exist are touched here; tabs added later take the current mode
        // from tabParams.
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setLayoutParams(tabParams());
        }
    }

    public void attachToViewPager(ViewPager viewPager, String[] titles) {
        container.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int pad = dp(12);
            tab.setPadding(pad, 0, pad, 0);
            // Each listener captures its own final copy of the index, so a click on tab 2 always
            // asks the pager for page 2.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            container.addView(tab, tabParams());
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Matches the highlight to the pager's page at attach time, because onPageSelected reports
        // only later changes.
        select(viewPager.getCurrentItem());
    }

    private LinearLayout.LayoutParams tabParams() {
        // Width 0 with weight 1 splits the row evenly, e.g. three tabs in 360 px get 120 px each.
        return tabFillContainer
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            // The cast relies on every child being a TextView, which holds because only
            // attachToViewPager adds children.
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // getChildAt gives null for an index with no tab, e.g. when the title array was empty, so
        // the scroll is skipped.
        View tab = container.getChildAt(position);
        if (tab != null) {
            // Centres the tab: left 400, width 100 and view width 360 give 400 - 130 = 270; the
            // scroll view clamps targets below zero or past the end.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the laid-out position of the child, so before the first layout the underline has
        // zero width.
        View tab = container.getChildAt(current);
        if (tab == null) {
            return;
        }
        // A quarter inset on each side leaves the middle half underlined, e.g. a 120 px tab gets a
        // 60 px line starting 30 px in.
        float inset = tab.getWidth() / 4f;
        canvas.drawRect(tab.getLeft() + inset, getHeight() - dp(3), tab.getRight() - inset, getHeight(), indicatorPaint);
    }

    private int dp(int value) {
        // Rounds rather than truncates, e.g. 12 dp at density 2.75 gives 33 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
