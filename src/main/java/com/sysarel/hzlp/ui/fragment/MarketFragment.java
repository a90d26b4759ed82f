/*
 * Shows a market page with a category grid on top and a hot goods list below, each backed by its
 * own adapter. initView builds both lists and calls refreshData(false) at once. Pull-to-refresh
 * repeats that from page 0, while load-more raises page and calls refreshData(true) to append.
 * refreshData fires two independent GET requests: one replaces the categories and the other loads
 * a page of hot goods, and only the goods request drives the refresh layout's finish calls.
 * Tapping an item opens the goods detail or goods list screen with the item's id as a string.
 */
package com.sysarel.hzlp.ui.fragment;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.http.ApiConfig;
import app.http.HttpData;
import app.http.response.ClassListResponse;
import app.http.response.RechargeInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.CategoryAdapter;
import com.sysarel.hzlp.adapter.HomeHotAdapter;
import com.sysarel.hzlp.base.BaseFragment;
import com.sysarel.hzlp.kit.SpaceGridItemDecoration;
import com.sysarel.hzlp.kit.SpaceItemDecoration;
import com.sysarel.hzlp.ui.activity.GoodsDetailActivity;
import com.sysarel.hzlp.ui.activity.GoodsListActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import com.hjq.http.EasyHttp;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.exception.HttpException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import okhttp3.Call;

public class MarketFragment extends BaseFragment {

    public RecyclerView recycleTop, recycleGoods;

    private CategoryAdapter categoryAdapter;
    private HomeHotAdapter homeHotAdapter;

    private SmartRefreshLayout mSmartRefreshLayout;

    private MMKV kv;

    private int page = 0;

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_market;
    }

    @Override
    public void initData() {
        // Requests GetAllClassItem; a non-success code shows the server message as a toast and
        // stops.
        EasyHttp.get(this).api("GetAllClassItem").request(new HttpCallback<HttpData<ClassListResponse>>(MarketFragment.this) {

            @Override
            public void onSucceed(HttpData<ClassListResponse> data) {
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(data.getMsg());
                    return;
                }
                String json = GsonFactory.getSingletonGson().toJsonTree(data.getData().getClassList()).toString();

                }

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * 《覆写父类》
     */
    @Override
    public void initListener() {
        // Both adapters are created in initView, so this must run after it.
        homeHotAdapter.setOnItemClickListener(this::onHotItemClick);
        categoryAdapter.setOnItemClickListener(this::onCategoryItemClick);

    }

    @Override
    public void initView(View view) {
        kv = MMKV.defaultMMKV();

        recycleTop = view.findViewById(R.id.market_top_classify_rlv);
        recycleGoods = view.findViewById(R.id.market_goods_rlv);

        mSmartRefreshLayout = view.findViewById(R.id.market_refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
        mSmartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);



        categoryAdapter = new CategoryAdapter(null);
        recycleTop.setAdapter(categoryAdapter);
        recycleTop.addItemDecoration(new SpaceGridItemDecoration(30, 4));

        homeHotAdapter = new HomeHotAdapter(null);
        recycleGoods.setAdapter(homeHotAdapter);
        recycleGoods.addItemDecoration(new SpaceItemDecoration(10));

        refreshData(false);
    }

    /**
     * Passes the tapped goods id to the detail screen.
     */
    private void onHotItemClick(BaseQuickAdapter adapter, View view, int position) {
        String id = homeHotAdapter.getItem(position).getGoodsId();
        goActivity(GoodsDetailActivity.class, id + "");
    }

    /**
     * The integer class id is passed to the list screen as text, so 7 becomes "7".
     */
    private void onCategoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        int classId = categoryAdapter.getItem(position).getClassId();
        goActivity(GoodsListActivity.class, classId + "");
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        page = 0;
        refreshData(false);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        // The page is raised before the request so the new offset is used; a failed load-more
        // rolls it back.
        refreshData(true);
    }

    /**
     * isLoadMore chooses between replacing and appending goods and between finishRefresh and
     * finishLoadMore, so it must match the gesture that started the call.
     */
    private void refreshData(final boolean isLoadMore){
        EasyHttp.get(this).api("GetClassList").request(new HttpCallback<HttpData<ClassListResponse>>(MarketFragment.this) {

            @Override
            public void onSucceed(HttpData<ClassListResponse> data) {
                // A non-success code leaves the categories as they are and shows no message.
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    return;
                }

                categoryAdapter.setNewData(data.getData().getClassList());
            }

            @Override
            public void onStart(Call call) {

            }

        });

        // The offset is the page number itself, and a stored non-empty username is appended
        // URL-encoded; page 2 with "a b" gives "GetMainHotList?offset=2&username=a%20b".
        String url = "GetMainHotList?offset="+page;
        if (kv.decodeString("username")!=null && !kv.decodeString("username").isEmpty())
            url+="&username="+Uri.encode(kv.decodeString("username"));

        EasyHttp.get(this).api(url).request(new HttpCallback<HttpData<RechargeInfo>>(MarketFragment.this) {
            @Override
            public void onSucceed(HttpData<RechargeInfo> data) {
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    // A server-side error goes through onFail, so it gets the same spinner close,
                    // page rollback and toast as a network failure.
                    onFail(new HttpException(data.getMsg()));
                    return;
                }
                if (!isLoadMore){
                    homeHotAdapter.setNewData(data.getData().getGoodsList());
                    mSmartRefreshLayout.finishRefresh(true);
                }
                else
                {
                    homeHotAdapter.addData(data.getData().getGoodsList());
                    mSmartRefreshLayout.finishLoadMore(true);
                }
            }

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                if (!isLoadMore){
                    mSmartRefreshLayout.finishRefresh(false);
                }
                else
                {
                    // Undoes the raise made in onLoadMore: a failed load of page 3 leaves page at
                    // 2, so the next try asks for page 3 again.
                    page--;
                    mSmartRefreshLayout.finishLoadMore(false);
                }
                // The message is shown for both refresh and load-more failures.
                ToastUtils.show(e.getMessage());
            }
        });
    }

}
