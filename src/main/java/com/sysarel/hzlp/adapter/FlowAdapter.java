/*
 * Shows a list of ContentResponse entries as tappable text rows from item_search_list and reports
 * taps through an optional OnRecycleItemClickListener. setList swaps the whole list and rebinds
 * every row.
 */
package com.sysarel.hzlp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.hzlp.R;

import app.http.response.ContentResponse;
import com.sysarel.hzlp.listener.OnRecycleItemClickListener;

import java.util.List;

public class FlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ContentResponse> list;
    private Context context;

    private OnRecycleItemClickListener mOnRecycleItemClickListener;

    public void setOnRecycleItemClickListener(OnRecycleItemClickListener onRecycleItemClickListener) {
        mOnRecycleItemClickListener = onRecycleItemClickListener;
    }


    public FlowAdapter(Context context, List<ContentResponse> list) {
        this.list = list;
        this.context = context;

    }

    public void setList(List<ContentResponse> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public ContentResponse getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return null == list ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated with no parent, so layout parameters from the root of
        // item_search_list are not applied.
        return new TextViewHolder(View.inflate(context, R.layout.item_search_list, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TextView tv = ((TextViewHolder) viewHolder).getTextView();

        tv.setText(list.get(i).getContent());
        // The click handler captures the index the row was bound with, so it reports that index
        // until the row is bound again.
        tv.setOnClickListener(v -> notifyItemClick(i, v));
    }

    private void notifyItemClick(int position, View v) {
        // Taps made while no listener is set are ignored.
        if (mOnRecycleItemClickListener != null) {
            mOnRecycleItemClickListener.onItemClick(v, position);
        }
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvTitle);
        }

        public TextView getTextView() {
            return textView;
        }
    }

}
