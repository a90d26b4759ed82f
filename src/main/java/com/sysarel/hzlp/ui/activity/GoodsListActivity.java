/*
 * Lists goods from the GetGoodsList API in a RecyclerView with pull-to-refresh and load-more.
 * Results are filtered by a class id or by an stype value, taken from the launch intent. Three
 * header labels each toggle a pair of sort codes, and the search box adds a text filter. Each of
 * these only changes the shared fields sort or the edit text, then calls autoRefresh, whose
 * listener resets page to 0 and calls refreshData. refreshData builds the request from page, sort,
 * classId, stype and the trimmed search text, so every fetch uses the current state. Searched
 * terms are appended to a comma-separated history kept in MMKV under "history".
 */
package com.sysarel.hzlp.ui.activity;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.GoodsAdapter;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.kit.SpaceGridItemDecoration;
import com.sysarel.hzlp.ui.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import com.hjq.http.exception.HttpException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.EasyHttp;
import com.hjq.toast.ToastUtils;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.ShopSearchRequest;
import app.http.response.RechargeInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 商品列表
 *
 */
public class GoodsListActivity extends BaseActivity {
    private ImageView mSearchBack;
    private ClearEditText mSearchEdit;
    private LinearLayout mSearchLayout;
    private TextView mSearchPrice, mSearchNew, mSearchCount;

    private LinearLayout mNoneLayout;
    private ImageView mNoneImage;
    private TextView mNoneText;

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRefreshRecycle;

    /**
     * Sent as the request offset: 0 on refresh, raised by one before each load-more and lowered
     * back if that load-more fails.
     */
    private int page = 0;
    private GoodsAdapter mAdapter;

    private Drawable drawableUp, drawableDown;

    /**
     * Replaced in initView by the intent extra, or set to null when the extra carries the stype
     * prefix, so after initView only one of classId and stype is set.
     */
    private String classId = "1";
    /**
     * Sort code sent as orderBy; the header listeners switch it between "1"/"2", "3"/"4" and
     * "5"/"6", one pair per label.
     */
    private String sort = "1";
    private String stype;

    private MMKV kv;

    /**
     * Search terms, each followed by a comma, mirrored to the MMKV key "history".
     */
    private String historyStr = "";

    @Override
    public int getContentId() {
        return R.layout.activity_goods_list;
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    @Override
    public void initData() {
        refreshData(false);
    }

    @Override
    public void initListener() {
        // setCompoundDrawables draws a drawable within its own bounds, so without these bounds the
        // arrows would not show; both drawables are loaded in initView, which therefore has to run
        // before this method.
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());

        mSearchPrice.setOnClickListener(view -> {
            // A second tap on the active label flips between its two codes, while a tap coming
            // from another label always starts at "1" with the up arrow; the other two labels are
            // reset to the up arrow, normal weight and color_6.
            if ("1".equals(sort)) {
                sort = "2";
                mSearchPrice.setCompoundDrawables(null, null, drawableDown, null);
            } else {
                sort = "1";
                mSearchPrice.setCompoundDrawables(null, null, drawableUp, null);
            }
            mSearchNew.setCompoundDrawables(null, null, drawableUp, null);
            mSearchCount.setCompoundDrawables(null, null, drawableUp, null);

            mSearchPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mSearchNew.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mSearchCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            mSearchPrice.setTextColor(getResources().getColor(R.color.colorRed));
            mSearchNew.setTextColor(getResources().getColor(R.color.color_6));
            mSearchCount.setTextColor(getResources().getColor(R.color.color_6));

            // Starts the refresh listener set in initView, which resets page to 0 and reloads with
            // the new sort.
            mSmartRefreshLayout.autoRefresh();
        });

        mSearchNew.setOnClickListener(view -> {
            // Same toggle as the price label, using the pair "3"/"4".
            if ("3".equals(sort)) {
                sort = "4";
                mSearchNew.setCompoundDrawables(null, null, drawableDown, null);
            } else {
                sort = "3";
                mSearchNew.setCompoundDrawables(null, null, drawableUp, null);
            }
            mSearchPrice.setCompoundDrawables(null, null, drawableUp, null);
            mSearchCount.setCompoundDrawables(null, null, drawableUp, null);

            mSearchPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mSearchNew.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mSearchCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            mSearchPrice.setTextColor(getResources().getColor(R.color.color_6));
            mSearchNew.setTextColor(getResources().getColor(R.color.colorRed));
            mSearchCount.setTextColor(getResources().getColor(R.color.color_6));

            mSmartRefreshLayout.autoRefresh();
        });

        mSearchCount.setOnClickListener(view -> {
            // Same toggle as the price label, using the pair "5"/"6".
            if ("5".equals(sort)) {
                sort = "6";
                mSearchCount.setCompoundDrawables(null, null, drawableDown, null);
            } else {
                sort = "5";
                mSearchCount.setCompoundDrawables(null, null, drawableUp, null);
            }
            mSearchPrice.setCompoundDrawables(null, null, drawableUp, null);
            mSearchNew.setCompoundDrawables(null, null, drawableUp, null);

            mSearchPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mSearchNew.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mSearchCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            mSearchPrice.setTextColor(getResources().getColor(R.color.color_6));
            mSearchNew.setTextColor(getResources().getColor(R.color.color_6));
            mSearchCount.setTextColor(getResources().getColor(R.color.colorRed));

            mSmartRefreshLayout.autoRefresh();
        });

        mSearchEdit.setOnEditorActionListener((v, actionId, keyEvent) -> {
            // Returning true consumes the action; any other action id returns false and is left to
            // default handling.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED)) {
                if (mSearchEdit.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("搜索内容不能为空");
                } else {
                    // split drops the trailing empty entry, so "shoes,bag," gives [shoes, bag];
                    // searching "bag" leaves the history as is, while "hat" makes it
                    // "shoes,bag,hat," and rewrites MMKV. The search itself runs either way, since
                    // refreshData reads the edit text.
                    List<String> list = Arrays.asList(historyStr.split(","));
                    if (!mSearchEdit.getText().toString().trim().isEmpty() && !list.contains(mSearchEdit.getText().toString().trim())) {
                        historyStr = historyStr + mSearchEdit.getText().toString().trim() + ",";
                        kv.encode("history", historyStr);
                    }
                    mSmartRefreshLayout.autoRefresh();
                }
                return true;
            }
            return false;
        });

        mSearchBack.setOnClickListener(view -> finish());

    }

    @Override
    public void initView() {
        kv = MMKV.defaultMMKV();
        historyStr = kv.decodeString("history", "");
        // A stored value of at most one character, such as a lone comma, is treated as no history.
        if (historyStr.length() <= 1) historyStr = "";

        // An extra like "stype7" becomes stype "7" with classId null, so the request filters by
        // stype; any other extra is used as classId and stype stays null.
        classId = getIntent().getStringExtra(INTENT_OBJ);
        if (classId.startsWith("stype")) {
            stype = classId.replace("stype", "");
            classId = null;
        }

        mSearchBack = findViewById(R.id.search_back);
        mSearchEdit = findViewById(R.id.search_edit);
        mSearchPrice = findViewById(R.id.search_price);
        mSearchNew = findViewById(R.id.search_new);
        mSearchLayout = findViewById(R.id.search_layout);
        mSearchCount = findViewById(R.id.search_count);

        mNoneLayout = findViewById(R.id.common_none_layout);
        mNoneImage = findViewById(R.id.common_none_image);
        mNoneText = findViewById(R.id.common_none_text);

        mSmartRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshRecycle = findViewById(R.id.refresh_recycle);

        mSearchLayout.setVisibility(View.GONE);

        // Starts empty; rows arrive from refreshData via setNewData or addData.
        mAdapter = new GoodsAdapter(null);
        mRefreshRecycle.setAdapter(mAdapter);

        // Opens GoodsDetailActivity with the tapped item's goods id as the string extra.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            String goodsId = mAdapter.getItem(position).getGoodsId();
            goActivity(GoodsDetailActivity.class, goodsId + "");
        });

        mRefreshRecycle.addItemDecoration(new SpaceGridItemDecoration(20, 2));
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Must be reset before refreshData, since the request offset is read from page.
            page = 0;
            refreshData(false);
        });
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Raised before the request; onFail lowers it again so a retry asks for the same
            // offset.
            page++;
            refreshData(true);
        });

        // initListener sets bounds on these and assigns them to the header labels.
        drawableUp = getResources().getDrawable(R.drawable.shape_arrow_up);
        drawableDown = getResources().getDrawable(R.drawable.shape_arrow_down);

    }

    /**
     * isLoadMore true means load-more: the page is appended and finishLoadMore is called. False
     * replaces the list and ends the pull-down refresh.
     */
    private void refreshData(boolean isLoadMore) {
        // Every field is read at call time, so a refresh after a sort tap or a new search term
        // sends the changed values, while classId and stype stay as set in initView.
        ShopSearchRequest shopSearch = new ShopSearchRequest();
        shopSearch.setOffset(page);
        shopSearch.setOrderBy(sort);
        shopSearch.setClassId(classId);
        shopSearch.setStype(stype);
        shopSearch.setSearchContent(mSearchEdit.getText().toString().trim());

        shopSearch.setApi("GetGoodsList");
        EasyHttp.post(this).api(shopSearch).request(new HttpCallback<HttpData<RechargeInfo>>(this) {
            @Override
            public void onSucceed(HttpData<RechargeInfo> result) {
                // A nonzero code is a server-side failure, handled as a failed request (onFail):
                // its message is shown, the indicator is closed and a load-more gives its page back.
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    onFail(new HttpException(result.getMsg()));
                } else {
                    // A refresh replaces the adapter data and a load-more appends to it; each path
                    // closes its own indicator as successful.
                    if (!isLoadMore) {
                        mAdapter.setNewData(result.getData().getGoodsList());
                        mSmartRefreshLayout.finishRefresh(true);
                    } else {
                        mAdapter.addData(result.getData().getGoodsList());
                        mSmartRefreshLayout.finishLoadMore(true);
                    }

                    // The empty view appears only when the first page comes back empty; an empty
                    // later page keeps the loaded rows and hides it.
                    if (page == 0 && result.getData().getGoodsList().isEmpty()) {
                        mNoneLayout.setVisibility(View.VISIBLE);
                    } else {
                        mNoneLayout.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
                // Closes whichever indicator started the request, so the layout can accept the
                // next gesture; a failed load-more gives its page back.
                if (!isLoadMore) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    page--;
                    mSmartRefreshLayout.finishLoadMore(false);
                }
            }
        });
    }
}
