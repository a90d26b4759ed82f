/*
 * Lists the user's delivery addresses from GetAddress. Each address can be made the default,
 * deleted after confirmation, or edited, and new ones are added through AddressEditActivity. A
 * Manage/Done button switches the adapter's manager mode. When the screen is opened without a
 * non-empty INTENT_OBJ string, tapping a row returns that address to the caller with result code
 * 101 and closes the screen. Successful default and delete calls reload the list through initData.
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
import com.hjq.shape.view.ShapeTextView;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.AddressAdapter;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.AddressDataBean;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.AddressRequest;

public class AddressListActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private LinearLayout mNoneLayout;
    private ImageView mNoneImage;
    private TextView mNoneText, addBtn;
    private RecyclerView mRefreshRecycle;
    private AddressAdapter mAdapter;
    private ShapeTextView mBtnManager;

    @Override
    public int getContentId() {
        return R.layout.activity_address_list;
    }

    public void initView() {
        // Read once here and captured by every row click. The code only tests whether it is null
        // or empty.
        String intent = getIntent().getStringExtra(INTENT_OBJ);

        mTitleBar = findViewById(R.id.title_bar);
        mNoneLayout = findViewById(R.id.refresh_layout);
        mNoneImage = findViewById(R.id.refresh_none_image);
        mNoneText = findViewById(R.id.refresh_none_txt);
        mRefreshRecycle = findViewById(R.id.refresh_recycle);
        addBtn = findViewById(R.id.address_add_text);
        mBtnManager = findViewById(R.id.address_btn_manager);

        mTitleBar.setTitle("我的收货地址");
        StatusBarUtil.setColor(this, getResources().getColor(R.color.global_1a));

        // Starts with no data; refreshData fills it from the server.
        mAdapter = new AddressAdapter(null);
        mRefreshRecycle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                onItemClick(intent, adapter, view, position));
        // Only these three child ids are routed to onItemChildClick.
        mAdapter.addChildClickViewIds(R.id.address_item_set, R.id.address_item_del, R.id.address_item_update);
        mAdapter.setOnItemChildClickListener((adapter, view, position) ->
                onItemChildClick(adapter, view, position));
    }

    @Override
    public void initData() {
        refreshData(false);
    }

    /**
     * 刷新
     *
     * @param b
     */
    private void refreshData(boolean b) {
        EasyHttp.post(this).api("GetAddress").request(new HttpCallback<HttpData<AddressDataBean>>(this) {
            @Override
            public void onSucceed(HttpData<AddressDataBean> result) {
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(result.getMsg());
                    return;
                }
                // setNewData replaces the whole list with the server's copy.
                mAdapter.setNewData(result.getData().getAddressList());
                // An empty result shows the empty-state layout, which also makes onManagerClick do
                // nothing.
                if (result.getData().getAddressList().isEmpty()) {
                    mNoneLayout.setVisibility(View.VISIBLE);
                } else {
                    mNoneLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public void initListener() {
        mBtnManager.setOnClickListener(view -> onManagerClick(view));
        addBtn.setOnClickListener(view -> onAddClick(view));
    }

    /**
     * 管理/完成
     *
     * @param view
     */
    private void onManagerClick(View view) {
        // Manager mode cannot be toggled while the empty state is showing.
        if (mNoneLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // The current mode is read from the button's own label, so the label and the adapter flag
        // must always change together.
        if (mBtnManager.getText().toString().equals("管理")) {
            mBtnManager.setText("完成");
            mAdapter.setManager(true);
        } else {
            mBtnManager.setText("管理");
            mAdapter.setManager(false);
        }
    }

    /**
     * 设置默认
     *
     * @param id
     */
    private void defaultAddress(int id) {
        AddressRequest request = new AddressRequest();
        request.setApi("SetDefaultAddress");
        request.setAddressId(id);
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                ToastUtils.show(result.getMsg());
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    return;
                }
                // Reloads the whole list instead of patching one row, so the adapter shows the
                // server's new default.
                initData();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * 删除收货地址
     */
    private void deleteAddress(int id) {
        AddressRequest request = new AddressRequest();
        request.setApi("DeleteAddress");
        request.setAddressId(id);
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                ToastUtils.show(result.getMsg());
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    return;
                }
                initData();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * 添加
     *
     * @param view
     */
    private void onAddClick(View view) {
        goActivity(AddressEditActivity.class);
    }

    /**
     * 点击条目
     *
     * @param intent
     * @param adapter
     * @param view
     * @param position
     */
    private void onItemClick(String intent, BaseQuickAdapter adapter, View view, int position) {
        // A non-empty extra means plain browsing, where a tap does nothing. Otherwise the tapped
        // address is returned under the key address with result code 101.
        if (null != intent && !intent.isEmpty()) {
            return;
        }
        Intent mIntent = new Intent();
        mIntent.putExtra("address", mAdapter.getItem(position));
        setResult(101, mIntent);
        finish();
    }

    /**
     * 点击条目其他
     *
     * @param adapter
     * @param view
     * @param position
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.address_item_set) {
            defaultAddress(mAdapter.getItem(position).getId());
        } else if (view.getId() == R.id.address_item_del) {
            new XPopup.Builder(this).asConfirm("提示", "是否确认删除此地址", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // position is captured when the dialog opens, and the item is looked up only
                    // once the user confirms.
                    deleteAddress(mAdapter.getItem(position).getId());
                }
            }).show();
        } else if (view.getId() == R.id.address_item_update) {
            // Passing the item opens the editor in edit mode, where it also offers delete.
            goActivity(AddressEditActivity.class, mAdapter.getItem(position));
        }
    }

    /**
     * Returns true to the base class's back-refresh hook, unlike the withdrawal and edit screens.
     */
    @Override
    public boolean isBackRefresh() {
        return true;
    }
}
