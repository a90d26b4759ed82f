/*
 * Splits a fixed pixel space among grid cells so that every gap between columns and rows is equal
 * and the outer edges get none. Each item's column is read from its layout params when they carry
 * one. The left and right insets are then taken as sliding shares of the space, so every column
 * gives up the same width.
 */
package com.sysarel.hzlp.kit;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 网格间距（像素）：列与列、行与行之间留出相同间距，外边不留
 */
public class SpaceGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;

    public SpaceGridItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Falls back to position modulo spanCount. spanCount must be above zero because it is used
        // as a divisor.
        int column = position % spanCount;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof GridLayoutManager.LayoutParams) {
            column = ((GridLayoutManager.LayoutParams) params).getSpanIndex();
        } else if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            int index = ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex();
            // A staggered item that has no span yet reports a negative index, so the modulo guess
            // is kept.
            if (index >= 0) {
                column = index;
            }
        }
        // 每列分到的左右间距之和相同，列宽才一致
        outRect.left = column * space / spanCount;
        // With space 12 and 3 columns, column 0 gets 0 and 8, column 1 gets 4 and 4, and column 2
        // gets 8 and 0. Each gap is then 8 + 4 = 12 or 4 + 8 = 12.
        outRect.right = space - (column + 1) * space / spanCount;
        if (position >= spanCount) {
            // Only positions past the first spanCount get space above them, so the first row
            // touches the top edge.
            outRect.top = space;
        }
    }
}
