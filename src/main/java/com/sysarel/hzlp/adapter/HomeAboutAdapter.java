/*
 * Feeds a banner carousel with article items, each page showing a rounded thumbnail and a title.
 * onCreateHolder inflates pages with the stored context, and onBindView fills them and wires the
 * page click. Each click goes to an optional OnRecycleItemClickListener with the position the
 * banner library supplied. getItem lets the caller turn that position back into its article from
 * mDatas. The context must be an Activity, since onBindView casts it to check whether the activity
 * is destroyed before loading.
 */
package com.sysarel.hzlp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sysarel.hzlp.R;
import com.youth.banner.adapter.BannerAdapter;

import app.http.response.ArticleListResponse;
import com.sysarel.hzlp.listener.OnRecycleItemClickListener;
import app.screen.DeviceUtils;

import java.util.List;

public class HomeAboutAdapter extends BannerAdapter<ArticleListResponse.ArticleItem, HomeAboutAdapter.HomeAboutHolder> {
    /**
     * Used both to inflate pages and as the Glide context.
     */
    private Context context;
    private OnRecycleItemClickListener onRecycleItemClickListener;

    public HomeAboutAdapter(List<ArticleListResponse.ArticleItem> datas, Context context) {
        super(datas);
        this.context = context;
    }

    /**
     * Without a registered listener, clicks are ignored.
     */
    private void notifyItemClick(int position, View view) {
        if (onRecycleItemClickListener != null) {
            onRecycleItemClickListener.onItemClick(view, position);
        }
    }

    /**
     * Reads mDatas directly, so a position outside the list throws IndexOutOfBoundsException.
     */
    public ArticleListResponse.ArticleItem getItem(int position) {
        return mDatas.get(position);
    }

    public void setOnRecycleItemClickListener(OnRecycleItemClickListener onRecycleItemClickListener) {
        this.onRecycleItemClickListener = onRecycleItemClickListener;
    }

    @Override
    public void onBindView(HomeAboutHolder homeAboutHolder, ArticleListResponse.ArticleItem articleItem, int position, int i1) {
        if (!DeviceUtils.isActivityDestroyed((Activity) context)) {
            // RoundedCorners(10) rounds the decoded bitmap's corners with a 10-pixel radius.
            Glide.with(context)
                    .load(articleItem.getThumbnail())
                    .error(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                    .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .into(homeAboutHolder.image);
        }

        homeAboutHolder.title.setText(articleItem.getTitle());

        // The click handler captures this bind's position and is replaced each time the page is
        // rebound.
        homeAboutHolder.itemView.setOnClickListener(v -> notifyItemClick(position, v));
    }

    @Override
    public HomeAboutHolder onCreateHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent and attachToRoot false gives the root its parent-based layout
        // params without adding it to the parent.
        return new HomeAboutHolder(
                LayoutInflater.from(context).inflate(R.layout.adapter_home_about, viewGroup, false));
    }

    /**
     * Caches the image and title views once per inflated page so onBindView does not look them up
     * again.
     */
    public class HomeAboutHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;


        public HomeAboutHolder(@NonNull View itemView) {
            super(itemView);

            this.image = itemView.findViewById(R.id.image);
            this.title = itemView.findViewById(R.id.about);
        }
    }
}
