/*
 * Shows the user's account flow records as a paged list, 10 per request, for one money type picked
 * from the tab title. initView creates the adapter with the title and starts an automatic refresh.
 * Pull-to-refresh resets the shared page counter to 0 and load-more raises it; both go through
 * refreshData. Its callback replaces the rows on a refresh or appends them on a load-more, closes
 * the matching indicator, and rolls a failed load-more's page back.
 */
package com.sysarel.hzlp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.PropertyAdapter;
import com.sysarel.hzlp.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.exception.HttpException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.AccountFlowRequest;
import app.http.response.AccountLogResponse;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import okhttp3.Call;

public class PropertyListFragment extends BaseFragment {

    private PropertyAdapter mAdapter;
    private RecyclerView mRefreshRecycle;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RelativeLayout mRefreshLayout;
    private LinearLayout mNoneLayout;
    private TextView mNoneText;
    private ImageView mNoneImage;

    /**
     * Zero-based page counter sent as the request offset: 0 after each refresh, then 1, 2 and so
     * on for each successful load-more.
     */
    private int page = 0;
    /**
     * Money type sent with each request: 2 when the title contains "积分", otherwise 1.
     */
    private int moneyType = 1;
    /**
     * The raw title, handed to the adapter.
     */
    private String type;

    public PropertyListFragment(String title) {
        if(title.contains("积分")){
            moneyType = 2;
        }else{
            moneyType = 1;
        }
        this.type = title;
        // Also kept in the arguments, which the system hands back when it recreates the fragment.
        Bundle args = new Bundle();
        args.putInt("moneyType", moneyType);
        args.putString("type", type);
        setArguments(args);
    }

    public PropertyListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores both values from the arguments, which the title constructor sets and the system
        // keeps. A recreated instance therefore requests the same records.
        moneyType = requireArguments().getInt("moneyType");
        type = requireArguments().getString("type");
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_common_list;
    }
    @Override
    public void initView(View view) {
        mRefreshRecycle = view.findViewById(R.id.recycler_view);
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        mNoneLayout = view.findViewById(R.id.layout_none);
        // Starts with no rows; the automatic refresh below fills them.
        mAdapter = new PropertyAdapter(null,type);
        mRefreshRecycle.setAdapter(mAdapter);

        mSmartRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            onRefreshRequested(refreshLayout);
        });
        mSmartRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            onLoadMoreRequested(refreshLayout);
        });
        // Triggers the refresh listener, which loads page 0.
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
        // Increased before the request; if the request fails the page is put back, so the next
        // load-more asks for the same page again.
        page++;
        refreshData(true);
    }

    /**
     * 刷新数据
     *
     * @param isLoadMore
     */
    private void refreshData(boolean isLoadMore) {
        AccountFlowRequest req = new AccountFlowRequest();
        // Each request carries the money type, the page counter as offset and a fixed size of 10.
        req.setMoneyType(moneyType);
        req.setOffset(page);
        req.setNum(10);
        EasyHttp.post(this).api(req).request(new HttpCallback<HttpData<AccountLogResponse>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onSucceed(HttpData<AccountLogResponse> result) {
                // A nonzero code is handled as a failed request (onFail), with the server's message.
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    onFail(new HttpException(result.getMsg()));
                    return;
                }
                //刷新处理
                if (!isLoadMore) {
                    // A refresh replaces the rows and a load-more appends them; either indicator
                    // closes as successful.
                    mAdapter.setNewData(result.getData().getAccountList());
                    mSmartRefreshLayout.finishRefresh(true);
                } else {
                    mAdapter.addData(result.getData().getAccountList());
                    mSmartRefreshLayout.finishLoadMore(true);
                }
                //显示数据是否为空
                if (page == 0 && result.getData().getAccountList().isEmpty()) {
                    // Only page 0 with no records shows the empty view. A load-more that returns 0
                    // items keeps the earlier rows and hides it.
                    mNoneLayout.setVisibility(View.VISIBLE);
                } else {
                    mNoneLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
                if (!isLoadMore) {
                    // A failed refresh leaves the current rows in place and the page at 0.
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    page--;
                    mSmartRefreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }
}
