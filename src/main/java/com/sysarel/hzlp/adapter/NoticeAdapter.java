/*
 * Feeds a text banner of notices, each page showing the item's content text rather than its title.
 * onCreateHolder inflates each page and onBindView fills it. A click on a page goes to an optional
 * OnRecycleItemClickListener with the page's item view and its bound position.
 */
package com.sysarel.hzlp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.hzlp.R;
import com.youth.banner.adapter.BannerAdapter;

import app.http.response.ArticleListResponse;
import com.sysarel.hzlp.listener.OnRecycleItemClickListener;

import java.util.List;

public class NoticeAdapter extends BannerAdapter<ArticleListResponse.ArticleItem, NoticeAdapter.NoticeHolder> {
    /**
     * Optional; while null, page clicks do nothing.
     */
    private OnRecycleItemClickListener onRecycleItemClickListener;

    public NoticeAdapter(List<ArticleListResponse.ArticleItem> datas) {
        super(datas);
    }

    /**
     * Passes holder.itemView to the listener as the clicked view.
     */
    private void notifyItemClick(NoticeHolder holder, int position, View view) {
        if (onRecycleItemClickListener != null) {
            onRecycleItemClickListener.onItemClick(holder.itemView, position);
        }
    }

    public void setOnRecycleItemClickListener(OnRecycleItemClickListener onRecycleItemClickListener) {
        this.onRecycleItemClickListener = onRecycleItemClickListener;
    }

    @Override
    public void onBindView(NoticeHolder noticeHolder, ArticleListResponse.ArticleItem articleItem, int position, int i1) {
        noticeHolder.title.setText(articleItem.getContent());
        // The handler captures this bind's holder and position and is replaced whenever the page
        // is rebound.
        noticeHolder.itemView.setOnClickListener(v -> notifyItemClick(noticeHolder, position, v));
    }

    @Override
    public NoticeHolder onCreateHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the root gets no layout params from the XML. The next line
        // sets MATCH_PARENT both ways so each page fills the banner.
        View itemView = View.inflate(viewGroup.getContext(), R.layout.ltem_text_panner, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new NoticeHolder(itemView);
    }

    /**
     * Holds the single text view the banner page shows.
     */
    public class NoticeHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public NoticeHolder(@NonNull View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.banner_title);
        }
    }

}
