package com.sysarel.hzlp.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.CollageAdapter;
import com.sysarel.hzlp.base.BaseFragment;
import com.sysarel.hzlp.kit.SpaceGridItemDecoration;

import java.util.Arrays;

/**
 * Fragment that shows a two-column grid of video items built from a fixed, comma-separated list of
 * URLs (the system property collage.urls, when set, gives the list instead).
 */
public class CollageFragment extends BaseFragment {

    private RecyclerView mRecycler;

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_collage;
    }

    @Override
    public void initData() {
        String urls = System.getProperty("collage.urls", "http://203.0.113.10/v/%E9%A5%BA%E5%AD%90%E6%98%9F%E5%85%89.mp4,http://203.0.113.10/v/%E9%A5%BA%E5%AD%90%E6%98%9F%E5%85%89.mp4,http://203.0.113.10/v/%E9%A5%BA%E5%AD%90%E6%98%9F%E5%85%89.mp4,http://203.0.113.10/v/%E9%A5%BA%E5%AD%90%E6%98%9F%E5%85%89.mp4,http://203.0.113.10/v/%E9%A5%BA%E5%AD%90%E6%98%9F%E5%85%89.mp4,http://203.0.113.10/v/%E9%A5%BA%E5%AD%90%E6%98%9F%E5%85%89.mp4,http://203.0.113.10/v/%E9%A5%BA%E5%AD%90%E6%98%9F%E5%85%89.mp4,http://203.0.113.10/v/%E9%A5%BA%E5%AD%90%E6%98%9F%E5%85%89.mp4");

        // Splitting on commas gives one list entry per URL, here eight identical entries; a URL
        // that itself contains a comma would be split in two.
        String[] urlArray = urls.split(",");
        CollageAdapter adapter = new CollageAdapter(Arrays.asList(urlArray));
        mRecycler.setAdapter(adapter);

        // Spacing of 20 across 2 columns; the column count has to match the grid span of the
        // layout manager or items get uneven gaps.
        mRecycler.addItemDecoration(new SpaceGridItemDecoration(20, 2));
    }


    @Override
    public void initListener() {

    }

    @Override
    public void initView(View view) {
        mRecycler = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Jzvd.releaseAllVideos() runs when the fragment is hidden so a video does not keep playing behind
        // another tab.
        if (hidden){
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same call on pause stops playback when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}
