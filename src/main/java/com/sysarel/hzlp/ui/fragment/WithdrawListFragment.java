/*
 * Shows the user's withdrawal records as a paged list, filtered by two values. One is a review
 * state fixed by the tab title; the other is a money type read from a shared filter label each
 * time a request is built. The label is a TextView owned by the host: it is passed to the
 * constructor or, after recreation, found in the host activity by id. setFilterText changes that
 * label and triggers an automatic refresh, so the next request uses the new money type. Refresh
 * and load-more share the page counter and refreshData, whose callback replaces or appends rows
 * and rolls back a failed load-more's page.
 */
package com.sysarel.hzlp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.WithdrawAdapter;
import com.sysarel.hzlp.base.BaseFragment;
import com.sysarel.hzlp.kit.SpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.exception.HttpException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.TransferLogRequest;
import app.http.response.WithdrawListResponse;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import okhttp3.Call;

/**
 * @description: 提现记录
 */
public class WithdrawListFragment extends BaseFragment {

    /**
     * Zero-based page counter, 0 by default and sent as the request offset.
     */
    private int page;
    private SmartRefreshLayout mSmartRefreshLayout;
    private WithdrawAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RelativeLayout layoutView;
    private LinearLayout noneLayout;
    /**
     * Review state filter. It stays -1 when the title matches none of the four labels exactly.
     */
    private int state=-1;
    /**
     * Recomputed from the filter label on every request. A label that matches no case keeps the
     * previous value, which is -1 before any match.
     */
    private int moneyType=-1;
    private TextView filterText;

    public WithdrawListFragment(String title,TextView filterText) {
        this.filterText = filterText;
        // Compares the whole title exactly, unlike the contains checks used by the other list
        // fragments.
        switch (title){
            case "全部":
                state = -1;
                break;
            case "审核中":
                state = 0;
                break;
            case "已到账":
                state = 1;
                break;
            case "已拒绝":
                state = 2;
                break;
        }
        // Also kept in the arguments, which the system hands back when it recreates the fragment.
        Bundle args = new Bundle();
        args.putInt("state", state);
        setArguments(args);
    }

    public WithdrawListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the state is restored from the arguments. The label is not stored there, which is
        // why initView looks it up again.
        state = requireArguments().getInt("state");
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_common_list;
    }
    @Override
    public void initView(View view) {
        // A fragment recreated by the system reads the filter from its host's label.
        if (filterText == null) {
            filterText = requireActivity().findViewById(R.id.tv_filter_text);
        }
        mRecyclerView = view.findViewById(R.id.recycler_view);
        layoutView = view.findViewById(R.id.layout_root);
        layoutView.setBackgroundColor(getResources().getColor(R.color.theme_bg_grey));
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        noneLayout = view.findViewById(R.id.layout_none);
        mAdapter = new WithdrawAdapter(null);
        mRecyclerView.setAdapter(mAdapter);

        // Adds a SpaceItemDecoration built with 12 between the record rows.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(12));
        mSmartRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            onRefreshRequested(refreshLayout);
        });
        mSmartRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            onLoadMoreRequested(refreshLayout);
        });
        // Triggers the refresh listener, which loads page 0 with the current label.
        mSmartRefreshLayout.autoRefresh();

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
        page = 0;
        refreshData(false);
    }

    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
        page++;
        refreshData(true);
    }

    /**
     * 刷新数据
     *
     * @param isLoadMore
     */
    private void refreshData(boolean isLoadMore) {
        // The label is read when the request is built, so a refresh after setFilterText uses the
        // new text. For example, "购物积分" sends money type 2.
        String title = filterText.getText().toString();
        switch (title){
            case "全部":
                moneyType = 0;
                break;
            case "余额":
                moneyType = 1;
                break;
            case "购物积分":
                moneyType = 2;
                break;
            case "购物券":
                moneyType = 3;
                break;
        }
        // Unlike the other lists, this request sets no page size, only the state, money type and
        // offset.
        TransferLogRequest req = new TransferLogRequest();
        req.setState(state);
        req.setMoneyType(moneyType);
        req.setOffset(page);
        EasyHttp.post(this).api(req).request(new HttpCallback<HttpData<WithdrawListResponse>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onSucceed(HttpData<WithdrawListResponse> result) {
                // A nonzero code is handled as a failed request (onFail), with the server's message.
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    onFail(new HttpException(result.getMsg()));
                    return;
                }
                //正常的刷新处理
                if (!isLoadMore) {
                    // A refresh replaces the rows and a load-more appends them; the matching
                    // indicator closes as successful.
                    mAdapter.setNewData(result.getData().getList());
                    mSmartRefreshLayout.finishRefresh(true);
                } else {
                    mAdapter.addData(result.getData().getList());
                    mSmartRefreshLayout.finishLoadMore(true);
                }
                //显示数据是否为空
                if (page == 0 && result.getData().getList().isEmpty()) {
                    // Shown only when page 0 comes back empty; an empty later page keeps the
                    // earlier rows.
                    noneLayout.setVisibility(View.VISIBLE);
                } else {
                    noneLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
                if (!isLoadMore) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    // Gives back the page a failed load-more took, so the next attempt requests
                    // the same offset.
                    page--;
                    mSmartRefreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    public void setFilterText(String title){
        // initView must have run first, because the refresh layout it sets up reloads from page 0
        // with the new label.
        filterText.setText(title);
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }
}
