/*
 * Lists news articles in a pull-to-refresh RecyclerView, paging through the getNewsByType endpoint
 * ten items at a time. The title passed in the intent both labels the bar and chooses the news
 * type. Pull-down resets page to 0 and replaces the list, while pull-up advances page and appends.
 * Both paths run through refreshData, whose callback ends the matching animation and rolls back
 * the page increment when a load-more fails. Tapping an item opens WebActivity with that article's
 * title, outer URL and id.
 */
package com.sysarel.hzlp.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.NewsAdapter;
import com.sysarel.hzlp.base.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.http.ApiConfig;
import app.http.HttpData;
import app.http.response.ArticleListResponse;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.HttpException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

public class NewsListActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private TitleBar mTitleBar;
    private SmartRefreshLayout mSmartRefreshLayout;
    private NewsAdapter mAdapter;
    private LinearLayout noneLayout;
    private RelativeLayout layoutView;
    private String title;
    /**
     * Zero-based index of the page last requested. A refresh sets it to 0, and each successful
     * load-more leaves it one higher.
     */
    private int page = 0;
    private int type = 1;

    @Override
    public int getContentId() {
        return R.layout.atv_common_list;
    }

    @Override
    public void initView() {
        title = getIntent().getStringExtra(INTENT_OBJ);
        mTitleBar = findViewById(R.id.title_bar);
        layoutView = findViewById(R.id.layout_view);
        layoutView.setBackgroundColor(Color.WHITE);
        mRecyclerView = findViewById(R.id.recycler_view);
        mSmartRefreshLayout = findViewById(R.id.smart_refresh);
        noneLayout = findViewById(R.id.none_layout);
        mAdapter = new NewsAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mTitleBar.setTitle(title);
        // The title 资讯 selects typeId 1, and any other title selects typeId 5.
        if (title.equals("资讯")) {
            type = 1;
        } else {
            type = 5;
        }

        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> onPullDownRefresh(refreshLayout));
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> onPullUpLoadMore(refreshLayout));
        // Starts the first load through the refresh listener, so page 0 is fetched and replaces
        // the list.
        mSmartRefreshLayout.autoRefresh();

    }

    private void openNewsDetail(BaseQuickAdapter adapter, View view, int position) {
        goActivity(WebActivity.class, mAdapter.getItem(position).getTitle(), mAdapter.getItem(position).getOutUrl(), mAdapter.getItem(position).getId());
    }

    private void onPullDownRefresh(RefreshLayout refreshLayout) {
        page = 0;
        refreshData(false);
    }

    private void onPullUpLoadMore(RefreshLayout refreshLayout) {
        page += 1;
        refreshData(true);
    }

    private void refreshData(boolean isLoadMore) {
        // For example, type 1 on the second load-more requests
        // getNewsByType?typeId=1&pageSize=10&page=2.
        EasyHttp.get(NewsListActivity.this).api("getNewsByType?typeId=" + type + "&pageSize=10&page=" + page).request(new HttpCallback<HttpData<ArticleListResponse>>(NewsListActivity.this) {
            @Override
            public void onSucceed(HttpData<ArticleListResponse> data) {
                // A non-success code is routed into onFail, so the toast, the animation ending and
                // the page rollback are handled in one place.
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    onFail(new HttpException(data.getMsg()));
                    return;
                }

                if (!isLoadMore) {
                    mAdapter.setNewData(data.getData().getList());
                    mSmartRefreshLayout.finishRefresh(true);
                } else {
                    mAdapter.addData(data.getData().getList());
                    mSmartRefreshLayout.finishLoadMore(true);
                }

                // The empty view appears only when page 0 comes back empty. An empty later page
                // keeps the items already loaded visible.
                if (NewsListActivity.this.page == 0 && (data.getData().getList().isEmpty())){
                    noneLayout.setVisibility(View.VISIBLE);
                }else{
                    noneLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
                if (!isLoadMore) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    // Undoes the increment from onPullUpLoadMore, so the next pull-up asks for the
                    // same page again.
                    page--;
                    mSmartRefreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onStart(Call call) {
            }
        });
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> openNewsDetail(adapter, view, position));
    }
}
