/*
 * Reserves a one-pixel gap below each RecyclerView item except the last, then paints a light grey
 * line into that gap. getItemOffsets and onDraw use the same position test, so every painted line
 * lands in space that was reserved for it. With five items, positions 0 to 3 get a line and
 * position 4 gets none.
 */
package com.sysarel.hzlp.kit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖直列表的分隔线：相邻两项之间画一条 1 像素的浅灰线
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int HEIGHT = 1;
    private final Paint paint = new Paint();

    public MyDividerItemDecoration() {
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed can report NO_POSITION and get no gap. Comparing against
        // getItemCount() - 1 keeps the last item flush with the list end.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.bottom = HEIGHT;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // Adding translationY makes the line follow an item while it animates, instead of
            // staying at the item's laid-out bottom.
            float top = child.getBottom() + child.getTranslationY();
            c.drawRect(left, top, right, top + HEIGHT, paint);
        }
    }
}
