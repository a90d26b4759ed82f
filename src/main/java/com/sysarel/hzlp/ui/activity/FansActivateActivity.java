/*
 * Lets the user pick an activation package from a grid filled by the GetStypeGoods request, enter
 * a phone number and a referrer, and then hands all of it to OrderCommitActivity. No order is sent
 * from this screen. initData fills the adapter, taps on items store the chosen position in the
 * adapter, and the submit button reads that choice back. The referrer field is prefilled from the
 * "nickname" value in MMKV storage.
 */
package com.sysarel.hzlp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.FansActivateGoodsAdapter;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.kit.SpaceGridItemDecoration;
import com.sysarel.hzlp.ui.view.ClearEditText;
import com.tencent.mmkv.MMKV;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.response.GoodsListData;
import app.screen.DeviceUtils;

import okhttp3.Call;

public class FansActivateActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RelativeLayout mInfoLayout;
    private ClearEditText mTel;
    private TextView mNext;
    private ClearEditText mRecommend;
    private RecyclerView mRecycler;
    private FansActivateGoodsAdapter adapter;
    private MMKV kv;


    @Override
    public void initView() {
        kv = MMKV.defaultMMKV();
        com.jaeger.library.StatusBarUtil.setTransparentForImageView(this,statusView);
        com.jaeger.library.StatusBarUtil.setDarkMode(this);
        mTitleBar = findViewById(R.id.title_bar);
        mInfoLayout = findViewById(R.id.fans_layout);
        mTel = findViewById(R.id.fans_tel);
        mNext = findViewById(R.id.fans_next);
        mRecommend = findViewById(R.id.fans_recommend);
        mRecycler = findViewById(R.id.fans_recycler);
        // The adapter starts with no data; initData replaces its list once the request succeeds.
        adapter = new  FansActivateGoodsAdapter(null);
        mRecycler.setAdapter(adapter);
        mRecycler.addItemDecoration(new SpaceGridItemDecoration(10,2));
        // Prefills the referrer with the stored nickname, which the user can still edit before
        // submitting.
        mRecommend.setText(kv.decodeString("nickname"));

    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener( (adapter, view, position) -> onGoodsChecked(adapter,view,position));
        mNext.setOnClickListener(v -> submitActivation(v));
    }

    //选择商品
    private void onGoodsChecked(BaseQuickAdapter adapter, View view, int position){
        // The adapter keeps the checked position; submitActivation later reads it through
        // getCheckedItem.
        this.adapter.setCheckPosition(position);
    }
    
    //提交激活
    private void submitActivation(View view){
        // The checks run in a fixed order: package chosen, then phone format, then non-empty phone
        // and referrer, and the first one that fails stops submission with its own message.
        if (adapter.getCheckedItem() == null){
            ToastUtils.show("请选择商品");
            return;
        }
        if (!DeviceUtils.isPhoneNumber(mTel.getText().toString().trim())){
            ToastUtils.show("手机号格式不正确");
            return;
        }
        if (mTel.getText().toString().trim().isEmpty() || mRecommend.getText().toString().trim().isEmpty()){
            ToastUtils.show("账号和推荐人不能为空");
            return;
        }
        Intent intent = new Intent(FansActivateActivity.this,OrderCommitActivity.class);
        Bundle bundle = new Bundle();
        // INTENT_OBJ marks the order flow as fan activation, OTHER1 carries the chosen package,
        // OTHER2 is set to null, and the phone and referrer travel under their own keys.
        bundle.putString(INTENT_OBJ,"fansActivate");
        bundle.putParcelable(INTENT_OBJ_OTHER1,adapter.getCheckedItem());
        bundle.putString(INTENT_OBJ_OTHER2,null);
        bundle.putString("fans",mTel.getText().toString().trim());
        bundle.putString("reference_name",mRecommend.getText().toString().trim());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //获取激活套餐
    @Override
    public void initData() {
        EasyHttp.post(this)
                .api("GetStypeGoods")
                .request(new HttpCallback<HttpData<GoodsListData>>(this) {
                    @Override
                    public void onSucceed(HttpData<GoodsListData> data) {
                        if (data.getCode() != ApiConfig.NET_SUCCESS){
                            ToastUtils.show(data.getMsg());
                            return;
                        }
                        // Replaces the whole list with the packages from the server, which also
                        // drops any earlier selection data held by the adapter.
                        adapter.setNewData(data.getData().getGoodsList());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Runs the base failure handling first, then shows the exception message.
                        super.onFail(e);
                        ToastUtils.show(e.getMessage());
                    }

                    // Overrides the start hook with an empty body and does not call super, so the
                    // base callback's start behaviour does not run for this request.
                    @Override
                    public void onStart(Call call) {

                    }
                });
    }

    @Override
    public int getContentId() {
        return R.layout.activity_fans_activate;
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }
}
