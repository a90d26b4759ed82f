/*
 * Shows the user's bonus records as a paged list, 10 per request, for one of three bonus types
 * picked from the tab title. initView builds the adapter with the title and starts an automatic
 * refresh. The refresh listener resets the shared page counter and the load-more listener raises
 * it, and both call refreshData. The response either replaces or appends rows and closes the
 * matching indicator. On failure the server or network message is shown, and a load-more gives its
 * page back.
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
import com.sysarel.hzlp.adapter.RewardAdapter;
import com.sysarel.hzlp.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.exception.HttpException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.BonusListRequest;
import app.http.response.BonusListResponse;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import okhttp3.Call;

public class RewardListFragment extends BaseFragment {

    private RewardAdapter mAdapter;
    private RecyclerView mRefreshRecycle;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RelativeLayout mRefreshLayout;
    private LinearLayout mNoneLayout;
    private TextView mNoneText;
    private ImageView mNoneImage;

    /**
     * Zero-based page counter sent as the offset: 0 after each refresh and one higher for each
     * successful load-more.
     */
    private int page = 0;
    /**
     * Bonus type sent with each request: 3 for titles containing "团队", 2 for "店长", else 1. "团队" is
     * checked first, so it wins when both appear.
     */
    private int bonusType = 1;
    /**
     * The raw title, passed to the adapter.
     */
    private String type;

    public RewardListFragment(String title) {
        if(title.contains("团队")){
            bonusType = 3;
        }else if(title.contains("店长")){
            bonusType = 2;
        }else{
            bonusType = 1;
        }

        this.type = title;
        // Also kept in the arguments, which the system hands back when it recreates the fragment.
        Bundle args = new Bundle();
        // The bonus type is stored under the key "state", and onCreate reads that same key back.
        args.putInt("state", bonusType);
        args.putString("type", type);
        setArguments(args);
    }

    public RewardListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the type and title from the arguments, so an instance recreated through the
        // empty constructor loads the same records.
        bonusType = requireArguments().getInt("state");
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
        // Starts with no rows; the automatic refresh fills them.
        mAdapter = new RewardAdapter(null,type);
        mRefreshRecycle.setAdapter(mAdapter);

        mSmartRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            onRefreshRequested(refreshLayout);
        });
        mSmartRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            onLoadMoreRequested(refreshLayout);
        });
        // Triggers the refresh listener, which resets the page to 0 and loads it.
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
        // The page is advanced before the request and put back if the request fails.
        page++;
        refreshData(true);
    }

    /**
     * 刷新数据
     *
     * @param isLoadMore
     */
    private void refreshData(boolean isLoadMore) {
        BonusListRequest req = new BonusListRequest();
        // Every request sends the page counter as offset, a fixed size of 10 and the bonus type
        // taken from the title.
        req.setOffset(page);
        req.setNum(10);
        req.setBonusType(bonusType);
        EasyHttp.post(this).api(req).request(new HttpCallback<HttpData<BonusListResponse>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onSucceed(HttpData<BonusListResponse> result) {
                // A nonzero code is handled as a failed request (onFail), with the server's message.
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    onFail(new HttpException(result.getMsg()));
                    return;
                }
                //刷新处理
                if (!isLoadMore) {
                    // A refresh replaces the rows and a load-more appends them, closing the
                    // matching indicator as successful.
                    mAdapter.setNewData(result.getData().getBonusList());
                    mSmartRefreshLayout.finishRefresh(true);
                } else {
                    mAdapter.addData(result.getData().getBonusList());
                    mSmartRefreshLayout.finishLoadMore(true);
                }
                //显示数据是否为空
                if (page == 0 && result.getData().getBonusList().isEmpty()) {
                    // The empty view shows only when page 0 is empty; for example, a load-more for
                    // page 1 with no items keeps the page 0 rows visible.
                    mNoneLayout.setVisibility(View.VISIBLE);
                } else {
                    mNoneLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
                if (!isLoadMore) {
                    // A failed refresh closes the indicator as failed and keeps the rows already
                    // shown.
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
