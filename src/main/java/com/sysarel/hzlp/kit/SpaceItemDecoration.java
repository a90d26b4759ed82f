/*
 * Adds item spacing whose rule depends on the attached layout manager. Grid managers get an even
 * half on all four sides and return early. Linear lists get the full space only after each item
 * that is not the last.
 */
package com.sysarel.hzlp.kit;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 列表间距（像素）：线性列表在相邻两项之间留出间距，网格列表每项四周各留一半
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // The grid types are tested first because GridLayoutManager is itself a
        // LinearLayoutManager and would otherwise take the linear branch. A space of 10 gives 5
        // per side: 10 between neighbours and 5 at the outer edges. An odd 11 gives 5 per side.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            int half = space / 2;
            outRect.set(half, half, half, half);
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // No spacing after the final item, or for views without an adapter position.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            return;
        }
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }
}
