/*
 * Shows one tab of the user's orders as a paged list, filtered by a state code taken from the tab
 * title, and reloads it on pull-to-refresh, load-more, order actions and bus events. initView
 * wires the adapter and the refresh layout, then starts an automatic refresh. The refresh and
 * load-more listeners set the shared page counter and call refreshData, whose callback replaces or
 * appends adapter rows and closes the matching indicator. Cancel and confirm-receipt go through
 * confirmation dialogs to orderDelete and orderSure, which trigger another automatic refresh after
 * a success code. A String posted on the EventBus that contains "订单" also reloads page 0.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.OrderAdapter;
import com.sysarel.hzlp.base.BaseFragment;
import com.sysarel.hzlp.ui.activity.OrderCommitActivity;
import com.sysarel.hzlp.ui.activity.OrderDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.exception.HttpException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.GoodsOrderRequest;
import app.http.request.OrderListRequest;
import app.http.response.OrderItemsResponse;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends BaseFragment {

    private OrderAdapter mAdapter;
    private RecyclerView mRefreshRecycle;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RelativeLayout mRefreshLayout;
    private LinearLayout mNoneLayout;
    private TextView mNoneText;
    private ImageView mNoneImage;

    /**
     * Zero-based page counter sent as the request offset. Every full reload resets it to 0 and
     * each load-more raises it by one, so after two successful load-mores it is 2.
     */
    private int page = 0;
    /**
     * State filter sent with each list request. It stays "-1" when the title contains none of the
     * known labels.
     */
    private String state = "-1";

    /**
     * The labels are checked in order and the first one found in the title wins, so a title
     * containing both "全部" and "待付款" gets "-1".
     */
    public OrderListFragment(String title) {
        if(title.contains("全部")){
            state = "-1";
        }else if(title.contains("待付款")){
            state = "0";
        }else if(title.contains("待收货")){
            state = "1";
        }
        // Also kept in the arguments, which the system hands back when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString("state", state);
        setArguments(args);
    }

    public OrderListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the field from the arguments, so an instance built with the title constructor
        // and one recreated by the system through the empty constructor end up with the same
        // filter.
        state = requireArguments().getString("state");
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void initView(View view) {
        // The registration here is paired with the unregister in onDestroyView, giving one
        // registration per created view; EventBus rejects a subscriber that registers a second
        // time.
        EventBus.getDefault().register(this);

        mRefreshRecycle = view.findViewById(R.id.recycler_view);
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        mNoneLayout = view.findViewById(R.id.layout_none);
        mAdapter = new OrderAdapter(null);
        mRefreshRecycle.setAdapter(mAdapter);
        // Only these three child views report to the child-click listener, and handleChildClick
        // tells them apart by view id.
        mAdapter.addChildClickViewIds(R.id.view_cancel_order, R.id.view_to_pay, R.id.view_hurry_order);
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            handleChildClick(adapter, view1, position);
        });
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            handleItemClick(adapter, view1, position);
        });
        mSmartRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            onRefreshRequested(refreshLayout);
        });
        mSmartRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            onLoadMoreRequested(refreshLayout);
        });
        // Triggers the refresh listener, which resets the page and requests page 0 as the first
        // load.
        mSmartRefreshLayout.autoRefresh();

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    /**
     * A tap on any other part of a row opens the detail screen with that row's item.
     */
    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        goActivity(OrderDetailActivity.class, mAdapter.getItem(position));
    }

    private void handleChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Pay opens the commit screen with the row's item and the tag "orderList", with no
        // confirmation dialog.
        if (view.getId() == R.id.view_to_pay) {
            goActivity(OrderCommitActivity.class, "orderList", mAdapter.getItem(position), null);
        }else if(view.getId() == R.id.view_cancel_order){
            // Both actions ask for confirmation first; the order is taken when the dialog opens,
            // so a list reloaded meanwhile does not change which order is confirmed.
            String orderId = mAdapter.getItem(position).getOrderId();
            new XPopup.Builder(getActivity())
                    .asConfirm("提示", "是否取消订单", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            orderDelete(orderId);
                        }
                    }).show();

        }else if(view.getId() == R.id.view_hurry_order){
            String orderId = mAdapter.getItem(position).getOrderId();
            new XPopup.Builder(getActivity())
                    .asConfirm("提示", "是否确认收货", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            orderSure(orderId);
                        }
                    }).show();
        }
    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
        // Scrolls to the top before reloading, so the replaced rows are shown from their first
        // entry.
        mRefreshRecycle.scrollToPosition(0);
        page = 0;
        refreshData(false);
    }

    /**
     * The page is advanced before the request, so the request sends the new offset; on failure it
     * is put back.
     */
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
        // The callback captures isLoadMore, so each response is handled as the kind of request
        // that sent it. This holds even if another request starts meanwhile.
        OrderListRequest req = new OrderListRequest();
        req.setState(state);
        req.setOffset(page);
        req.setNum(10);
        EasyHttp.post(this).api(req).request(new HttpCallback<HttpData<OrderItemsResponse>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onSucceed(HttpData<OrderItemsResponse> result) {
                // A nonzero code is treated as a failed request (onFail): the server message is
                // shown, the indicator is finished as failed and a load-more gives its page back.
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    onFail(new HttpException(result.getMsg()));
                    return;
                }
                //刷新处理
                if (!isLoadMore) {
                    // A refresh replaces all rows with the returned items and a load-more appends
                    // them; in both cases the indicator closes as successful.
                    mAdapter.setNewData(result.getData().getOrderItem());
                    mSmartRefreshLayout.finishRefresh(true);
                } else {
                    mAdapter.addData(result.getData().getOrderItem());
                    mSmartRefreshLayout.finishLoadMore(true);
                }
                //显示数据是否为空
                if (page == 0 && result.getData().getOrderItem().isEmpty()) {
                    // The empty view appears only when page 0 returns nothing. For example, a
                    // load-more for page 2 that returns 0 items keeps the earlier rows and leaves
                    // the view hidden.
                    mNoneLayout.setVisibility(View.VISIBLE);
                } else {
                    mNoneLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
                if (!isLoadMore) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    // For example, a failed request for page 3 sets the counter back to 2, so the
                    // next load-more asks for page 3 again.
                    page--;
                    mSmartRefreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * 确认收货
     * @param orderId
     */
    private void orderSure(String orderId) {
        GoodsOrderRequest request = new GoodsOrderRequest();
        // Confirm-receipt and cancel use the same request type; only the api name set here
        // differs.
        request.setApi("ConfirmOrder");
        request.setOrderId(orderId);
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                ToastUtils.show(result.getMsg());
                // The server message is shown on success and failure codes alike, but only a
                // success code reloads the list.
                if(result.getCode()!=ApiConfig.NET_SUCCESS){
                    return;
                }
                // Reloads from page 0 so the order's new state shows in the list.
                mSmartRefreshLayout.autoRefresh();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * 取消订单
     * @param orderId
     */
    private void orderDelete(String orderId) {
        GoodsOrderRequest request = new GoodsOrderRequest();
        // Mirrors orderSure with the "DeleteOrder" api: the message is shown first and the list
        // reloads only on a success code.
        request.setApi("DeleteOrder");
        request.setOrderId(orderId);
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                ToastUtils.show(result.getMsg());
                if(result.getCode()!=ApiConfig.NET_SUCCESS){
                    return;
                }
                mSmartRefreshLayout.autoRefresh();
            }

            @Override
            public void onFail(Exception e) {
                // Runs the base callback's failure handling before showing the exception message.
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public boolean isBackRefresh() {
        // Returns true, while the other list fragments in this package return false.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        //订单发送改变时，调用刷新订单列表方法。
        if (msg != null && mRefreshRecycle != null) {
            // A matching message reloads page 0 directly, with no refresh animation and no scroll
            // to the top. The mRefreshRecycle check skips events that arrive before initView has
            // built the views.
            if (msg.contains("订单")) {
                page = 0;
                refreshData(false);
            }
        }
    }
}
