/*
 * A bottom sheet that lists the caller's strings and reports a tap. The constructor wraps the
 * array as a list. onCreate feeds that list to a DialogItemAdapter inside a divided RecyclerView.
 * A tapped row closes the sheet and passes its position and text to the OnSelectListener. Cancel
 * closes the sheet without a callback.
 */
package com.sysarel.hzlp.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.DialogItemAdapter;
import com.sysarel.hzlp.kit.MyDividerItemDecoration;

import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.Arrays;
import java.util.List;

public class SelectPhotoDialog extends BottomPopupView {
    private DialogItemAdapter itemAdapter;
    private RecyclerView mRecycle;
    private List<String> dataList;
    private OnSelectListener selectListener;


    public SelectPhotoDialog(@NonNull Context context, String[] list, OnSelectListener confirmListener) {
        super(context);
        // Arrays.asList gives a fixed-size view backed by the caller's array rather than a copy.
        dataList = Arrays.asList(list);
        selectListener = confirmListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_select_photo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView mClose = findViewById(R.id.select_list_cancel);
        mRecycle = findViewById(R.id.select_list_recycle);
        mClose.setOnClickListener(v -> onCancelClick(v));

        itemAdapter = new DialogItemAdapter(dataList);
        mRecycle.addItemDecoration(new MyDividerItemDecoration());
        mRecycle.setAdapter(itemAdapter);
        // Adapter taps are routed to onItemClick, which both dismisses and reports.
        itemAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Dismisses first, then reports the position with the adapter's string at that position,
        // which is the matching array entry.
        dismiss();
        if (selectListener != null) {
            selectListener.onSelect(position, itemAdapter.getData().get(position));
        }

    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Replaces the constructor's listener and returns this, so calls can be chained; it affects
     * only taps made afterwards.
     */
    public SelectPhotoDialog setSelectListener(OnSelectListener confirmListener) {
        selectListener = confirmListener;
        return this;
    }


}
