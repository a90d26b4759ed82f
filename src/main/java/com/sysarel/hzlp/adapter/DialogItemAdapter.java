/*
 * Shows each string of the list as one row of item_dialog_item, placing it as the text of mTvItem;
 * the adapter holds no other state.
 */
package com.sysarel.hzlp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sysarel.hzlp.R;

import java.util.List;

public class DialogItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DialogItemAdapter(List<String> data) {
        super(R.layout.item_dialog_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.mTvItem, item);
    }
}
