/*
 * Shows a ranking list and a bonus pool amount for one of two ranking types, picked from the tab
 * title and loaded once from the server. The title decides both the request type and whether an
 * extra label is shown. initView builds the views and an adapter with no rows. initData then sends
 * a single RankingRequest whose result fills the pool amount and replaces the rows. An empty list
 * swaps the recycler for the empty view.
 */
package com.sysarel.hzlp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.PKAdapter;
import com.sysarel.hzlp.base.BaseFragment;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.RankingRequest;
import app.http.response.BonusResponse;
import app.screen.DeviceUtils;

/**
 * @description: 排行榜页
 */
public class PKFragment extends BaseFragment {
    private LinearLayout mLayout;
    private RecyclerView mDefaultRecycleRecycle;
    private LinearLayout mNoneLayout;
    private ImageView mNoneImage;
    private TextView mNoneText;
    private PKAdapter pkAdapter;
    /**
     * Ranking type sent to the server: "1" when the title contains "一级功勋", otherwise "0".
     */
    private String type = "";
    /**
     * The raw title, used for the label visibility check and passed to the adapter.
     */
    private String typeStr = "";
    private TextView mFragmentPkMoney;
    private TextView mFragmentPkLab;

    public PKFragment(String title) {
        this.typeStr = title;
        if(title.contains("一级功勋")){
            type = "1";
        }else{
            type = "0";
        }
        // Also kept in the arguments, which the system hands back when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("typeStr", typeStr);
        setArguments(args);
    }

    public PKFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come back from the arguments, so an instance recreated through the empty
        // constructor has the same type and title.
        type = requireArguments().getString("type");
        typeStr = requireArguments().getString("typeStr");
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_pk;
    }

    @Override
    public void initView(View view) {
        mLayout = view.findViewById(R.id.layout);
        mFragmentPkMoney = view.findViewById(R.id.fragment_pk_money);
        mFragmentPkLab = view.findViewById(R.id.fragment_pk_lab);
        mDefaultRecycleRecycle = view.findViewById(R.id.default_recycler);
        mNoneLayout = view.findViewById(R.id.layout_none);
        mNoneImage = view.findViewById(R.id.image);
        mNoneText = view.findViewById(R.id.text);
        // The same "一级功勋" test that chose type "1" also shows this label.
        if(typeStr.contains("一级功勋")){
            mFragmentPkLab.setVisibility(View.VISIBLE);
        }else{
            mFragmentPkLab.setVisibility(View.GONE);
        }
        mLayout.setBackgroundResource(R.mipmap.jiangci_pk_title9);
        // Adds 12 of top padding above the first row; setPadding takes raw pixels, not dp.
        mDefaultRecycleRecycle.setPadding(0,12,0,0);

        // Starts with no rows, which initData fills later.
        pkAdapter = new PKAdapter(null, typeStr);
        mDefaultRecycleRecycle.setAdapter(pkAdapter);
    }
    @Override
    public void initData() {
        RankingRequest req = new RankingRequest();
        req.setType(type);
        EasyHttp.post(this).api(req).request(new HttpCallback<HttpData<BonusResponse>>(this) {


            @Override
            public void onSucceed(HttpData<BonusResponse> result) {
                // Any code other than ApiConfig.NET_SUCCESS only shows the server message and
                // leaves the amount and rows unchanged.
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(result.getMsg());
                    return;
                }
                // The pool amount goes through DeviceUtils.formatNumber before it is displayed.
                mFragmentPkMoney.setText(DeviceUtils.formatNumber(result.getData().getBonusPond()));
                pkAdapter.setNewData(result.getData().getSortList());
                // The empty view and the recycler are never visible together: an empty sort list
                // shows the first and hides the second.
                if(result.getData().getSortList().isEmpty()){
                    mNoneLayout.setVisibility(View.VISIBLE);
                    mDefaultRecycleRecycle.setVisibility(View.GONE);
                }else{
                    mNoneLayout.setVisibility(View.GONE);
                    mDefaultRecycleRecycle.setVisibility(View.VISIBLE);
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

    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }
}
