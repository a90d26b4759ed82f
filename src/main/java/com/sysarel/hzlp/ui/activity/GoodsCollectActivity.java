/*
 * Shows the user's liked goods from the GetGoodsLikeList request and switches to an empty-state
 * layout when the list is empty. The right title button toggles a manage mode, which shows
 * checkboxes in the rows and a bottom bar with select-all and delete. The current title text
 * serves as the mode flag. On delete, the checked goods IDs are collected into a JSONArray after a
 * confirmation dialog and posted as RemoveGoodsLikeList. On success the screen leaves manage mode
 * and reloads the list through initData.
 */
package com.sysarel.hzlp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.GoodsCollectAdapter;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.GoodsOrderBean;
import com.sysarel.hzlp.ui.view.SmoothCheckBox;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.EasyHttp;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.GoodsIdsRequest;
import app.http.response.GoodsListHolder;

import org.json.JSONArray;

public class GoodsCollectActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private LinearLayout mRecycleLayout;
    private LinearLayout mNoneLayout;
    private RecyclerView mRecycleRecycle;
    private ImageView mNoneImage;
    private TextView mNoneText;
    private LinearLayout mManagerLayout;
    private SmoothCheckBox mAllBox;
    private TextView mAllBtn;
    private TextView mDeleteBtn;
    private GoodsCollectAdapter mAdapter;

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mRecycleLayout = findViewById(R.id.goods_collect_layout);
        mRecycleRecycle = findViewById(R.id.goods_collect_recycle);
        mNoneLayout = findViewById(R.id.goods_collect_none_layout);
        mNoneImage = findViewById(R.id.goods_collect_none_image);
        mNoneText = findViewById(R.id.goods_collect_none_text);
        mManagerLayout = findViewById(R.id.goods_collect_manager_layout);
        mAllBox = findViewById(R.id.goods_collect_all_box);
        mAllBtn = findViewById(R.id.goods_collect_all_label);
        mDeleteBtn = findViewById(R.id.goods_collect_delete);
        mTitleBar.setTitle("我的收藏");
        mTitleBar.setRightTitle("管理");
        mTitleBar.setRightTitleColor(getResources().getColor(R.color.white));

        mAdapter = new GoodsCollectAdapter(null);
        mRecycleRecycle.setAdapter(mAdapter);
        // A tap on a row opens the goods detail screen and passes the goods ID as a string.
        mAdapter.setOnItemClickListener((adapter, view, position) -> openGoodsDetail(adapter,view,position));
    }

    /**
     * Runs when the adapter reports a row click, and keeps the select-all box in line with the
     * rows by counting the checked items. With 3 of 3 checked the box is ticked; with 2 of 3 it is
     * cleared. With an empty list, 0 >= 0 ticks it.
     */
    private void updateAllCheckState(View v){
        int p = 0;
        for (GoodsOrderBean bean : mAdapter.getData()) {
            if (bean.isChecked()){
                p++;
            }
        }
        if (p >= mAdapter.getData().size()){
            mAllBox.setChecked(true);
            return;
        }
        mAllBox.setChecked(false);
    }

    private void toggleAllSelection(View view){
        // Flips the box first, then pushes its new state to every row, so the rows follow the box
        // rather than the other way round.
        mAllBox.toggle(true);
        mAdapter.setAllChecked(mAllBox.isChecked());
    }

    private void confirmDeleteLikes(View view){
        new XPopup
                .Builder(GoodsCollectActivity.this)
                .asConfirm("提示", "是否确认取消收藏", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Only the checked rows are collected; if none are checked, an empty array
                        // is still sent.
                        JSONArray jsonArray = new JSONArray();
                        for (GoodsOrderBean goodsOrderBean : mAdapter.getData()) {
                            if (goodsOrderBean.isChecked()){
                                jsonArray.put(goodsOrderBean.getGoodsId());
                            }
                        }
                        removeGoodsLike(jsonArray);
                    }
                }).show();
    }

    private void openGoodsDetail(BaseQuickAdapter adapter, View view, int position){
        String goodsId = mAdapter.getItem(position).getGoodsId();
        goActivity(GoodsDetailActivity.class,goodsId+"");
    }

    @Override
    public void initListener() {
        mAdapter.setOnClickListener(v -> updateAllCheckState(v));
        mAllBtn.setOnClickListener(v -> toggleAllSelection(v));
        mDeleteBtn.setOnClickListener(v -> confirmDeleteLikes(v));
    }

    @Override
    public void initData() {
        EasyHttp.post(this).api("GetGoodsLikeList").request(new HttpCallback<HttpData<GoodsListHolder>>(this) {
            @Override
            public void onSucceed(HttpData<GoodsListHolder> data) {
                if (data.getCode() != ApiConfig.NET_SUCCESS){
                    ToastUtils.show(data.getMsg());
                    return;
                }
                // The new list is set before the visibility check, so the adapter always matches
                // the empty/non-empty layout shown.
                mAdapter.setNewData(data.getData().getGoodsList());
                if (data.getData().getGoodsList().isEmpty()){
                    mNoneLayout.setVisibility(View.VISIBLE);
                    mRecycleRecycle.setVisibility(View.GONE);
                } else {
                    mNoneLayout.setVisibility(View.GONE);
                    mRecycleRecycle.setVisibility(View.VISIBLE);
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
    public int getContentId() {
        return R.layout.activity_goods_collect;
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    private void removeGoodsLike(JSONArray jsonArray){
        GoodsIdsRequest request = new GoodsIdsRequest();
        request.setApi("RemoveGoodsLikeList");
        request.setGoodsIdList(jsonArray);
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                ToastUtils.show(data.getMsg());
                if (data.getCode() != ApiConfig.NET_SUCCESS){
                    return;
                }
                // Resets to the same non-manage state as the right button's "完成" branch, then
                // reloads so the removed goods disappear.
                mAllBox.setChecked(false);
                mTitleBar.setRightTitle("管理");
                mAdapter.setManager(false);
                mManagerLayout.setVisibility(View.GONE);
                initData();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public void rightClick(View v) {
        // Manage mode is not offered while the empty layout is showing.
        if (mNoneLayout.getVisibility() == View.VISIBLE){
            return;
        }
        // The current title text decides the mode: "管理" means not managing, so this tap enters
        // manage mode.
        if (mTitleBar.getRightTitle().toString().equals("管理")){
            mTitleBar.setRightTitle("完成");
            mAdapter.setManager(true);
            mManagerLayout.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setRightTitle("管理");
            mAdapter.setManager(false);
            mManagerLayout.setVisibility(View.GONE);
        }
    }
}
