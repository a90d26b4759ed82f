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
 * Category grid. Label and icon IDs are literals that must match item_category.
 */
public class CategoryAdapter extends BaseQuickAdapter<ClassListResponse.ClassItem, BaseViewHolder> {
    public CategoryAdapter(List data) {
        super(R.layout.item_category, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ClassListResponse.ClassItem item) {
        helper.setText(2131231454, item.getClassName());
        ImageView mImg = (ImageView) helper.findView(2131231453);
        // Needs an Activity context. Loading is skipped after it is destroyed, because Glide
        // rejects a destroyed activity.
        if (!DeviceUtils.isActivityDestroyed((Activity) getContext())) {
            Glide.with(getContext())
                    .load(item.getIcon())
                    .placeholder(2131034233)
                    .error(2131034233)
                    .into(mImg);
        }
    }
}
