package com.sysarel.hzlp.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sysarel.hzlp.R;

import app.screen.DeviceUtils;

import java.util.List;

/**
 * Each item is one video URL string.
 */
public class CollageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CollageAdapter(@Nullable List<String> data) {
        super(R.layout.item_collage, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        JzvdStd videoplayer = helper.findView(R.id.videoplayer);
        videoplayer.setUp(item, "", 0);
        // The same string is also loaded by Glide into the player's poster view. This needs an
        // Activity context that is not destroyed.
        if (!DeviceUtils.isActivityDestroyed((Activity) getContext())) {
            Glide.with(getContext()).load(item).into(videoplayer.posterImageView);
        }
    }
}
