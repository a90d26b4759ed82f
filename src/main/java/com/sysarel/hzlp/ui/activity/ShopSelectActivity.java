/*
 * Lists pick-up shops fetched from "GetShopList" and lets the user mark one by tapping either a
 * row or its "shop_shop" child view. Both kinds of tap set the adapter's selected index. The
 * commit button returns the shop at that index to the caller under the extra "shop" with result
 * code 202, then closes. An empty list shows the empty-state layout and blocks the commit.
 */
package com.sysarel.hzlp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.ShopAdapter;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.ShopBean;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import app.http.ApiConfig;
import app.http.HttpData;

import java.util.List;

//选择提货点
public class ShopSelectActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private LinearLayout mRecycleLayout;
    private RecyclerView mRecycleRecycle;
    private LinearLayout mNoneLayout;
    private ImageView mNoneImage;
    private TextView mNoneText;
    private TextView mCommit;

    private ShopAdapter shopAdapter;
    /**
     * Coordinates arrive as strings under INTENT_OBJ and INTENT_OBJ_OTHER1. The "0" defaults are
     * replaced in initView by whatever the extras hold.
     */
    private String locaX = "0";
    private String locaY = "0";

    @Override
    public int getContentId() {
        return R.layout.activity_shop_select;
    }

    @Override
    public void initView() {
        locaX = getIntent().getStringExtra(INTENT_OBJ);
        locaY =  getIntent().getStringExtra(INTENT_OBJ_OTHER1);
        mTitleBar = findViewById(R.id.title_bar);
        mRecycleLayout = findViewById(R.id.recycle_layout);
        mRecycleRecycle = findViewById(R.id.recycle_recycle);
        mNoneLayout = findViewById(R.id.none_layout);
        mNoneImage = findViewById(R.id.none_image);
        mNoneText = findViewById(R.id.none_text);
        mCommit = findViewById(R.id.commit);
        mTitleBar.setTitle("选择提货点");
        // The adapter starts with no data; initData fills it.
        shopAdapter = new ShopAdapter(null);
        mRecycleRecycle.setAdapter(shopAdapter);
        // The child view has to be registered here, or taps on it would not reach the child-click
        // listener.
        shopAdapter.addChildClickViewIds(R.id.shop_shop);
        shopAdapter.setOnItemChildClickListener((adapter, view, position) -> onShopChildClick(adapter,view,position));
        shopAdapter.setOnItemClickListener((adapter, view, position) -> onShopItemClick(adapter,view,position));
    }

    private void onShopChildClick(BaseQuickAdapter adapter, View view, int position) {
        shopAdapter.setSelectNum(position);
    }

    private void onShopItemClick(BaseQuickAdapter adapter, View view, int position) {
        shopAdapter.setSelectNum(position);
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    @Override
    public void initListener() {
        mCommit.setOnClickListener(v -> confirmSelection(v));
    }

    @Override
    public void initData() {
        // Loads the pick-up shops from "GetShopList" into the list.
        EasyHttp.post(this)
                .api("GetShopList")
                .request(new HttpCallback<HttpData<List<ShopBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<ShopBean>> data) {
                        // On a non-success code only the message is shown, and the list keeps its
                        // previous content.
                        if (data.getCode() != ApiConfig.NET_SUCCESS) {
                            ToastUtils.show(data.getMsg());
                            return;
                        }
                        shopAdapter.setNewData(data.getData());
                        // The empty-state layout is visible exactly when the returned list has no
                        // shops.
                        mNoneLayout.setVisibility(data.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void confirmSelection(View view) {
        // With no pick-up point listed there is nothing to return.
        if (shopAdapter.getData().isEmpty()) {
            ToastUtils.show("暂无提货点");
            return;
        }
        Intent intent = new Intent();
        // The returned shop is the one at the adapter's current selected index. Callers must check
        // for result code 202 to read the "shop" extra.
        intent.putExtra("shop",shopAdapter.getItem(shopAdapter.getSelectNum()));
        setResult(202,intent);
        finish();
    }
}
