/*
 * Lists factory-direct goods by category in a two-column staggered grid, with pull-to-refresh and
 * load-more. A refresh, started at launch by autoRefresh, first fetches all categories, rebuilds
 * the radio group from them and checks the first one, then requests page 0 of goods. A change of
 * the checked radio button reloads page 0 for the newly checked category, and load-more requests
 * the next page of it. The fields page and cate_id are shared by these paths: refreshGoodsList
 * derives cate_id from the checked button's label and sends page as the offset. Tapping an item
 * opens GoodsDetailActivity with its goods id.
 */
package com.sysarel.hzlp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.HomeHotAdapter;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.kit.SpaceGridItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.ClassGoodsListRequest;
import app.http.response.ClassListResponse;
import app.http.response.ShopGoodsResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 厂价直销 列表
 */
public class GoodsFactoryActivity extends BaseActivity {

    private RadioGroup radioGroup;

    private HomeHotAdapter mAdapter;
    private RecyclerView mRecycle;
    private ImageView mDefaultNoneImage;
    private TextView mDefaultNoneText;
    private LinearLayout mNoneLayout;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RelativeLayout mDefaultRefreshLayout;
    private RelativeLayout mHeadLayout;
    private TitleBar mTitleBar;

    @Override
    public int getContentId() {
        return R.layout.activity_goods_factory;
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    @Override
    public void initView() {
        radioGroup = findViewById(R.id.rgroup);
        mHeadLayout = findViewById(R.id.head_layout);
        mTitleBar = findViewById(R.id.title_bar);
        mDefaultRefreshLayout = findViewById(R.id.default_refresh_layout);
        mNoneLayout = findViewById(R.id.none_layout);
        mDefaultNoneImage = findViewById(R.id.default_none_image);
        mDefaultNoneText = findViewById(R.id.default_none_text);
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mRecycle = findViewById(R.id.recycle);

        mTitleBar.setTitle("厂价直销");

        // The adapter starts empty; rows arrive later through setNewData or addData in
        // refreshGoodsList.
        mAdapter = new HomeHotAdapter(null);
        mRecycle.setAdapter(mAdapter);
        mRecycle.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecycle.addItemDecoration(new SpaceGridItemDecoration(10, 2));

        // Starts the refresh animation and the refresh listener, whose onRefresh loads the
        // categories and then the goods.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
        mSmartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        mAdapter.setOnItemClickListener(this::onItemClick);

        radioGroup.setOnCheckedChangeListener(this::onCategoryChanged);

    }

    @Override
    public void initData() {

    }

    /**
     * 下拉刷新
     */
    private void onRefresh(RefreshLayout refresh) {
        // The goods request is made from getCateList's success, so a category failure ends the
        // refresh without touching the list.
        page = 0;
        getCateList();
    }

    /**
     * 加载更多
     */
    private void onLoadMore(RefreshLayout refresh) {
        // The page is advanced before the request; refreshGoodsList gives it back when the
        // load-more fails.
        page++;
        refreshGoodsList(true);
    }

    /**
     * 商品详情
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped item's goods id is the only value passed to the detail page.
        String goodsId = mAdapter.getItem(position).getGoodsId();
        goActivity(GoodsDetailActivity.class, goodsId + "");
    }


    /**
     * cate_id starts at -1 and takes the first category's id once categories load;
     * refreshGoodsList then resets it from the checked label. cateList holds the categories in the
     * same order as the radio buttons.
     */
    private String cate_id = "-1";
    private List<ClassListResponse.ClassItem> cateList = new ArrayList<>();//分类

    /**
     * page is the offset sent to the server: 0 for a fresh list, plus one for each load-more.
     */
    private int page = 0;

    /**
     * 获取分类
     */
    private void getCateList() {
        EasyHttp.post(this).api("GetAllClassList").request(new HttpCallback<HttpData<ClassListResponse>>(this) {

            // The empty onStart replaces HttpCallback's default start handling for this request.
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData<ClassListResponse> result) {
                // On a non-zero code the refresh is finished as failed, and the old radio buttons
                // keep their categories; no goods request follows.
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    mSmartRefreshLayout.finishRefresh(false);
                    return;
                }

                // The list and the buttons are cleared together so that they stay in step when
                // refilled.
                cateList.clear();
                radioGroup.removeAllViews();

                cateList.addAll(result.getData().getClassList());

                int i = 0;
                for (ClassListResponse.ClassItem item : cateList) {
                    RadioButton radioButton = (RadioButton) View.inflate(GoodsFactoryActivity.this, R.layout.layout_goods_cate, null);
                    radioButton.setText(item.getClassName());
                    // The view id is the class id plus 999 and the tag holds the raw class id;
                    // class 3, for example, gets view id 1002. refreshGoodsList finds the checked
                    // button by this id but matches its label, not its tag.
                    radioButton.setId(item.getClassId() + 999);
                    radioButton.setTag(item.getClassId());

                    RadioGroup.LayoutParams layoutparams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    layoutparams.setMarginEnd(20);
                    radioButton.setLayoutParams(layoutparams);

                    // The first category is checked, and its id becomes cate_id before the goods
                    // request below.
                    if (i == 0) {
                        radioButton.setChecked(true);
                        cate_id = item.getClassId() + "";
                    }

                    radioGroup.addView(radioButton);

                    i++;
                }

                // Loads page 0 of the checked category; this request's reply finishes the refresh.
                refreshGoodsList(false);

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                mSmartRefreshLayout.finishRefresh(false);
            }

        });
    }

    /**
     * 商品类别切换
     */
    private void onCategoryChanged(RadioGroup radioGroup, int i) {
        // Any change in the checked button reloads page 0 for the newly checked category.
        startProgressDialog("加载中", false);

        refreshGoodsList(false);
    }

    /**
     * 刷新商品列表
     */
    private void refreshGoodsList(final boolean isLoadMore) {

        if (!isLoadMore) {
            page = 0;
        }

        // The checked button is looked up by id in the activity's views. With none checked, the
        // name falls back to 猜你喜欢; if no category has that name, cate_id keeps its previous value.
        RadioButton select = findViewById(radioGroup.getCheckedRadioButtonId());
        String categoryName = select != null ? select.getText().toString() : "猜你喜欢";

        // Matching is by displayed class name, and the first category with an equal name wins.
        for (ClassListResponse.ClassItem cateItem : cateList) {
            if (categoryName.equals(cateItem.getClassName())) {
                cate_id = cateItem.getClassId() + "";
                break;
            }
        }

        // classId records the category this request was made for; the reply compares it with
        // cate_id.
        final String classId = cate_id;
        ClassGoodsListRequest api = new ClassGoodsListRequest();
        api.setApi("GetClassGoodsList");
        api.setClassId(cate_id);
        api.setOffset(page + "");

        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<ShopGoodsResponse>>(this) {
            @Override
            public void onSucceed(HttpData<ShopGoodsResponse> result) {
                // The refresh or load-more indicator is finished as successful before the category
                // and the code are checked.
                if (!isLoadMore) {
                    mSmartRefreshLayout.finishRefresh(true);
                } else {
                    mSmartRefreshLayout.finishLoadMore(true);
                }
                // A load-more of a category that is no longer selected is dropped.
                if (isLoadMore && !cate_id.equals(classId)) return;

                // A failed load-more gives its page back.
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    if (isLoadMore) {
                        page--;
                    }
                    return;
                }

                if (!isLoadMore) {
                    mAdapter.setNewData(result.getData().getGoodsList());
                } else {
                    mAdapter.addData(result.getData().getGoodsList());
                }

                // The empty view is shown in place of the grid when the adapter holds no items
                // after the update.
                if (mAdapter.getItemCount() == 0) {
                    mNoneLayout.setVisibility(View.VISIBLE);
                    mRecycle.setVisibility(View.GONE);
                } else {
                    mNoneLayout.setVisibility(View.GONE);
                    mRecycle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                if (!isLoadMore) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    // A failed load-more gives its page back, so the next attempt asks for the
                    // same offset.
                    page--;
                    mSmartRefreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onStart(Call call) {
            }

        });
    }
}
