/*
 * Callback handing back the clicked row view and its position.
 */
package com.sysarel.hzlp.listener;

import android.view.View;

/**
 * 列表条目点击
 */
public interface OnRecycleItemClickListener {
    void onItemClick(View view, int position);
}
