/*
 * Binds class entries to item_category cells, each with a name and an icon loaded by Glide. The
 * constructor takes a raw List, so element types are not checked at construction.
 */
package com.sysarel.hzlp.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sysarel.hzlp.R;

import app.http.response.ClassListResponse;
import app.screen.DeviceUtils;

import java.util.List;

/**
 * Category grid (item_category).
 */
public class CategoryAdapter extends BaseQuickAdapter<ClassListResponse.ClassItem, BaseViewHolder> {
    public CategoryAdapter(List data) {
        super(R.layout.item_category, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ClassListResponse.ClassItem item) {
        helper.setText(R.id.item_category_name, item.getClassName());
        ImageView mImg = helper.findView(R.id.item_category_image);
        // Skips the load once the hosting Activity is destroyed. A gray color stands in both while
        // the image loads and when it fails.
        if (!DeviceUtils.isActivityDestroyed((Activity) getContext())) {
            Glide.with(getContext())
                    .load(item.getIcon())
                    .placeholder(R.color.gray_placeholder)
                    .error(R.color.gray_placeholder)
                    .into(mImg);
        }
    }
}
