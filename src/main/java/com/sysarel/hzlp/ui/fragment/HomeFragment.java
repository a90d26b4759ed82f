/*
 * Builds the home screen: a banner, a notice ticker, a three-part "about" gallery, recommended
 * articles, category tabs and a paged goods grid, plus a paid VIP offer. initView binds the views
 * and adapters, shows the VIP strip from the stored "user_level", and calls getHomeData, which
 * starts the banner, notice and category requests and then refreshData for the rest; each response
 * fills its own view when it arrives, in no fixed order. Pull-to-refresh reloads everything with
 * page 0, while load-more asks for the next page of the selected category and appends it. buyVip
 * pays from balance or falls back to WeChat Pay, whose outcome arrives through a local broadcast
 * caught by PayResultReceiver, which is registered only while a payment is pending. The fields
 * page, cate_id, checkId, aboutDataBean and the MMKV store are shared by these callbacks.
 */
package com.sysarel.hzlp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BasePopupView;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.HomeAboutAdapter;
import com.sysarel.hzlp.adapter.HomeHotAdapter;
import com.sysarel.hzlp.adapter.HomeRecommendAdapter;
import com.sysarel.hzlp.adapter.NoticeAdapter;
import com.sysarel.hzlp.base.BaseFragment;
import com.sysarel.hzlp.http.entity.UserDataBean;
import com.sysarel.hzlp.kit.SpaceGridItemDecoration;
import com.sysarel.hzlp.kit.SpaceItemDecoration;
import com.sysarel.hzlp.ui.activity.GoodsDetailActivity;
import com.sysarel.hzlp.ui.activity.GoodsFactoryActivity;
import com.sysarel.hzlp.ui.activity.GoodsListActivity;
import com.sysarel.hzlp.ui.activity.MainActivity;
import com.sysarel.hzlp.ui.activity.NewsListActivity;
import com.sysarel.hzlp.ui.activity.SignInActivity;
import com.sysarel.hzlp.ui.activity.WebActivity;
import com.sysarel.hzlp.ui.dialog.ChargeDialog;
import com.sysarel.hzlp.ui.dialog.PassDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.ClassGoodsListRequest;
import app.http.request.PayOrderRequest;
import app.http.response.ArticleListResponse;
import app.http.response.BannerResponse;
import app.http.response.ClassListResponse;
import app.http.response.PayResponse;
import app.http.response.RechargeInfo;
import app.http.response.ShopGoodsResponse;
import app.http.response.WxPayParams;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HomeFragment extends BaseFragment {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mHomeRecommendRecycle;
    /**
     * Zero-based page number sent as the "offset" of GetClassGoodsList; reset to 0 by refresh or a
     * category change, raised by load-more, and lowered again when that load-more fails.
     */
    private int page = 0;
    private Banner mHomeBannerAbout;

    private TextView btnAbout, btnBusiness, btnJoin, marketBtn,moreBtn;
    /**
     * Id of the about/business/join tab now shown in bold; -1 until initView sets it, and
     * changeBtn returns early when asked for this same id, so each switch restyles once.
     */
    private int checkId = -1;
    /**
     * Category id sent with the goods request; it stays "-1" until a checked tab's text matches a
     * loaded category, and keeps its last matched value when a later lookup finds no match.
     */
    private String cate_id="-1";
    private RadioGroup mHomeGroup;
    /**
     * Filled from GetAllClassList; refreshGoodsList maps the checked tab's text back to a class id
     * through this list.
     */
    private List<ClassListResponse.ClassItem> cateList = new ArrayList<>();
    private TextView indicatorAbout, indicatorBusiness, indicatorJoin;
    private RecyclerView mHomeListRecycle, mHomeHotRecycle;
    private TextView mHomeNavUpdate, mHomeNavDirect, mHomeNavFree, mHomeNavCreate, mHomeNavNearby;

    private LinearLayout mNoneLayout;
    private ImageView mHomeSignin;
    private RelativeLayout mHomeVipLayout;
    private RelativeLayout mHomeListLayout;
    /**
     * Set after the first successful hot-list response, so the charge dialog is considered at most
     * once per fragment instance, even when no dialog was shown that time.
     */
    private boolean isShow = false;

    private Banner mHomeBanner;

    private HomeHotAdapter mAdapter;

    private HomeRecommendAdapter recommendAdapter;

    /**
     * Default MMKV store; this class reads "username" and reads and writes "user_level".
     */
    private MMKV kv;
    private View pageView;

    private Banner mHomeBannerNotice;
    /**
     * Set only by showPayDialog, so its listener can close the dialog's inner window.
     */
    private PassDialog passDialog = null;

    /**
     * Both fields are non-null only between registerPayResultBroadcast and
     * unRegisterPayResultBroadcast.
     */
    private LocalBroadcastManager localBroadcastManager = null;
    private PayResultReceiver payResultReceiver = null;

    /**
     * Gets the WeChat Pay outcome as an int extra and updates the fragment's VIP state; a missing
     * extra reads as -100 and so lands in the failure branch.
     */
    public class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra(HomeFragment.WECHAT_PAY_RESULT_EXTRA, -100);

            switch (result) {
                // 支付成功
                case HomeFragment.COMMON_PAY_OK:
                    ToastUtils.show("购买成功");
                    // Any non-zero level hides the VIP strip in initView and onHiddenChanged; 100
                    // is the value written after a purchase.
                    kv.encode("user_level", 100);
                    mHomeVipLayout.setVisibility(View.GONE);
                    break;
                // 支付取消
                case HomeFragment.COMMON_USER_CACELED_ERR:
                    ToastUtils.show("取消购买");
                    break;
                // 其它错误均按支付失败处理
                case HomeFragment.COMMON_PAY_ERR:
                default:
                    ToastUtils.show("购买失败");
                    break;
            }

            // Unregistering after any outcome means one payment yields one result; later
            // broadcasts are ignored until doWeChatPay registers a new receiver.
            unRegisterPayResultBroadcast();
        }
    }

    private void openSignIn(View v) {
        goActivity(SignInActivity.class);
    }

    /**
     * buyVip runs only when the user confirms the popup; cancelling does nothing.
     */
    private void showBuyVipDialog(View v) {
        new com.lxj.xpopup.XPopup.Builder(getActivity())
                .asConfirm("提示", "是否确认购买9.9会员", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        buyVip();
                    }
                }).show();
    }

    /**
     * Resets the page and reloads all sections; the goods list itself is reloaded later, once the
     * category response rebuilds the tabs.
     */
    private void onRefreshHome(RefreshLayout refresh) {
        page = 0;
        getHomeData();
    }

    /**
     * The page is raised before the request so it becomes the offset sent, e.g. page 0 becomes 1
     * and offset "1" is asked for; a failure brings it back to 0.
     */
    private void onLoadMoreGoods(RefreshLayout refresh) {
        ++page;
        refreshGoodsList(true);
    }

    private void openRecommendItem(BaseQuickAdapter adapter, View view, int position) {
        goActivity(WebActivity.class, recommendAdapter.getItem(position).getTitle(), recommendAdapter.getItem(position).getOutUrl());
    }

    /**
     * Posts a BuyMember order for 9.9; a non-success code only shows the server message, isWx == 1
     * hands the returned WeChat parameters to doWeChatPay, and any other value is taken as paid,
     * so the level is stored and the strip hidden at once.
     */
    private void buyVip() {
        PayOrderRequest payRequest = new PayOrderRequest();
        payRequest.setApi("BuyMember");
        payRequest.setAmount("9.9");
        EasyHttp.post(this).api(payRequest).request(new HttpCallback<HttpData<PayResponse>>(this) {
            @Override
            public void onSucceed(HttpData<PayResponse> result) {
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(result.getMsg());
                    return;
                }

                if (result.getData().getIsWx() == 1) {
                    ToastUtils.show("余额不足，请继续用微信支付");
                    // doWeChatPay returns without a message when the payment parameters are null.
                    doWeChatPay(result.getData().getPayRes());
                } else {
                    kv.encode("user_level", 100);
                    mHomeVipLayout.setVisibility(View.GONE);
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });

    }

    /**
     * Bolds the chosen tab at 16sp, sets the other two to 14sp and shows only its indicator; an id
     * other than the three tabs just updates checkId and restyles nothing.
     */
    private void changeBtn(View v) {
        if (v.getId() == checkId) {
            return;
        }
        checkId = v.getId();
        switch (v.getId()) {
            case R.id.btn_about:
                btnAbout.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                btnBusiness.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btnJoin.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btnAbout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                btnBusiness.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                btnJoin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                indicatorAbout.setVisibility(View.VISIBLE);
                indicatorBusiness.setVisibility(View.INVISIBLE);
                indicatorJoin.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_business:
                btnAbout.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btnBusiness.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                btnJoin.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btnAbout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                btnBusiness.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                btnJoin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                indicatorAbout.setVisibility(View.INVISIBLE);
                indicatorBusiness.setVisibility(View.VISIBLE);
                indicatorJoin.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_join:
                btnAbout.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btnBusiness.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btnJoin.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                btnAbout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                btnBusiness.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                btnJoin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                indicatorAbout.setVisibility(View.INVISIBLE);
                indicatorBusiness.setVisibility(View.INVISIBLE);
                indicatorJoin.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void openNews(View v) {
        goActivity(NewsListActivity.class, "资讯");
    }

    /**
     * The null check is needed because aboutDataBean is set only after getNewsHome succeeds;
     * before that the tabs do nothing.
     */
    private void scrollAboutToStart(View v) {
        if (aboutDataBean != null) {
            mHomeBannerAbout.setCurrentItem(0, true);
        }
    }

    /**
     * Holds the three article lists of the about gallery; the gallery shows list1, list2 and list3
     * in that order, and the tab positions are computed from their sizes.
     */
    private ArticleListResponse aboutDataBean;

    /**
     * Starts three requests and then refreshData; none waits for another, so views fill in
     * whatever order responses come back.
     */
    private void getHomeData() {
        EasyHttp.get(this).api("GetBannerList").request(new HttpCallback<HttpData<BannerResponse>>(this) {
            @Override
            public void onSucceed(HttpData<BannerResponse> result) {
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(result.getMsg());
                    return;
                }

                // A new adapter replaces the old one on every refresh, so banners never pile up.
                mHomeBanner.setAdapter(new BannerImageAdapter<BannerResponse.BannerItem>(result.getData().getBannerList()) {
                    @Override
                    public void onBindView(BannerImageHolder holder, BannerResponse.BannerItem data, int position, int size) {
                        Glide.with(holder.itemView)
                                .load(data.getUrl())
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                                .error(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                                .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                                .into(holder.imageView);
                        holder.imageView.setOnClickListener(v -> openBannerLink(data, v));
                    }

                    private void openBannerLink(BannerResponse.BannerItem data, View v) {
                        // Banners with a null or empty link are shown but open nothing.
                        if (data.getLink() == null || data.getLink().isEmpty()) {
                            return;
                        }
                        goActivity(WebActivity.class, "", data.getLink());
                    }

                }).addBannerLifecycleObserver(HomeFragment.this)//添加生命周期观察者
                        .setIndicator(new RectangleIndicator(HomeFragment.this.getActivity()));
            }

            @Override
            public void onStart(Call call) {

            }
        });

        // This and refreshData's typeId=5 request both set an adapter on the notice banner, so the
        // later response is the one shown; only the typeId=5 adapter gets a click listener.
        EasyHttp.post(this).api("getnotice").request(new HttpCallback<HttpData<ArticleListResponse>>(this) {
            @Override
            public void onSucceed(HttpData<ArticleListResponse> result) {
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    return;
                }

                NoticeAdapter adapter=new NoticeAdapter(result.getData().getNoticeList());
                mHomeBannerNotice.setAdapter(adapter);

            }

            @Override
            public void onStart(Call call) {

            }
        });

        EasyHttp.post(this).api("GetAllClassList").request(new HttpCallback<HttpData<ClassListResponse>>(this) {
            @Override
            public void onSucceed(HttpData<ClassListResponse> result) {
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    return;
                }
                // Clearing the list and the buttons first keeps a repeated refresh from adding
                // duplicate tabs.
                cateList.clear();
                mHomeGroup.removeAllViews();
                cateList.addAll(result.getData().getClassList());
                int index = 0;
                for (ClassListResponse.ClassItem item : cateList) {
                    RadioButton rb = (RadioButton) View.inflate(getActivity(), R.layout.radiobutton_item, null);
                    rb.setText(item.getClassName());
                    // View id is the class id plus 999, e.g. class 3 gets id 1002;
                    // refreshGoodsList finds the button through the group's checked id, not
                    // through this tag.
                    rb.setId(item.getClassId() + 999);
                    rb.setTag(item.getClassId());
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMarginEnd(20);
                    rb.setLayoutParams(params);
                    // Only the first category starts checked, so refreshGoodsList has a selected
                    // tab to read.
                    if (index == 0) {
                        rb.setChecked(true);
                    }
                    mHomeGroup.addView(rb);
                    index++;
                }

                // Loads page 0 of the selected category now that cateList holds the ids.
                refreshGoodsList(false);
            }

            @Override
            public void onStart(Call call) {

            }
        });
        // false makes the hot-list response close the pull-to-refresh indicator rather than
        // load-more.
        refreshData(false);
    }

    /**
     * The business section starts right after list1, e.g. with 3 items in list1 it scrolls to
     * index 3.
     */
    private void scrollAboutToBusiness(View v) {
        if (aboutDataBean != null) {
            mHomeBannerAbout.setCurrentItem(aboutDataBean.getList1().size(), true);
        }
    }

    private void scrollAboutToJoin(View v) {
        if (aboutDataBean != null) {
            // The join section starts after list1 and list2, e.g. 3 + 4 items puts it at index 7.
            mHomeBannerAbout.setCurrentItem(aboutDataBean.getList1().size() + aboutDataBean.getList2().size(), true);
        }
    }

    private void openMarket(View v) {
        // Passes the market tab id to MainActivity.
        goActivity(MainActivity.class, R.id.radio_market);
    }

    /**
     * Shows a progress dialog, then refreshGoodsList reads the group's checked button itself and
     * resets the page.
     */
    private void onCategoryChecked(RadioGroup radioGroup, int checkId) {
        startProgressDialog("加载中", false);
        refreshGoodsList(false);
    }

    private void openNotice(View v, int position) {
        goActivity(NewsListActivity.class, "公告");
    }

    private void openUpdateList(View v) {
        goActivity(GoodsListActivity.class, "stype1");
    }

    private void openFreeList(View v) {
        goActivity(GoodsListActivity.class, "stype2");
    }

    private void openDirectFactory(View v) {
        goActivity(GoodsFactoryActivity.class);
    }

    private void openAboutItem(View v, int position) {
        goActivity(WebActivity.class, aboutAdapter.getItem(position).getTitle(), aboutAdapter.getItem(position).getOutUrl());
    }

    private HomeAboutAdapter aboutAdapter;

    /**
     * Starts four independent requests; load only picks which refresh-layout indicator the
     * hot-list response closes.
     */
    private void refreshData(boolean load) {
        EasyHttp.get(this).api("getNewsByType?typeId=5&pageSize=10").request(new HttpCallback<HttpData<ArticleListResponse>>(this) {
            @Override
            public void onSucceed(HttpData<ArticleListResponse> result) {
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    return;
                }

                NoticeAdapter adapter=new NoticeAdapter(result.getData().getList());
                mHomeBannerNotice.setAdapter(adapter);
                // Only this notice adapter opens the notice list on click.
                adapter.setOnRecycleItemClickListener((v,position)->openNotice(v,position));
            }

            @Override
            public void onStart(Call call) {

            }
        });
        EasyHttp.get(this).api("getNewsHome").request(
                new HttpCallback<HttpData<ArticleListResponse>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleListResponse> result) {
                        if (result.getCode() != ApiConfig.NET_SUCCESS) {
                            return;
                        }
                        // Stored before the gallery is built, because the tab buttons and the page
                        // listener compute section boundaries from it.
                        aboutDataBean = result.getData();
                        List<ArticleListResponse.ArticleItem> list = new ArrayList<>();
                        list.addAll(result.getData().getList1());
                        list.addAll(result.getData().getList2());
                        list.addAll(result.getData().getList3());
                        // The gallery restarts at item 0 and the about tab is restyled to match;
                        // setting checkId to the about tab makes the page listener's first
                        // changeBtn(btnAbout) a no-op.
                        mHomeBannerAbout.setStartPosition(0);
                        aboutAdapter = new HomeAboutAdapter(null, getActivity());
                        mHomeBannerAbout.setAdapter(aboutAdapter);
                        mHomeBannerAbout.setDatas(list);
                        aboutAdapter.setOnRecycleItemClickListener((v,position)->openAboutItem(v,position));
                        mHomeBannerAbout.setBannerGalleryEffect(10, 10, 1f);
                        btnAbout.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        btnBusiness.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        btnJoin.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        btnAbout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        btnBusiness.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        btnJoin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                        indicatorAbout.setVisibility(View.VISIBLE);
                        indicatorBusiness.setVisibility(View.INVISIBLE);
                        indicatorJoin.setVisibility(View.INVISIBLE);
                        checkId = R.id.btn_about;
                    }

                    @Override
                    public void onStart(Call call) {

                    }
                }
        );


        EasyHttp.get(this).api("getNewsByType?typeId=1&pageSize=10").request(new HttpCallback<HttpData<ArticleListResponse>>(this) {
            @Override
            public void onSucceed(HttpData<ArticleListResponse> result) {
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    return;
                }

                recommendAdapter.setNewData(result.getData().getList());
            }

            @Override
            public void onStart(Call call) {

            }
        });

        // The stored username is appended only when it is present and non-empty.
        String getGoodsListUrl = "GetMainHotList?offset=0";
        if (kv.decodeString("username") != null && !kv.decodeString("username").isEmpty()) {
            getGoodsListUrl = "GetMainHotList?offset=0&username=" + kv.decodeString("username");
        }
        EasyHttp.get(this).api(getGoodsListUrl).request(new HttpCallback<HttpData<RechargeInfo>>(this) {
            @Override
            public void onSucceed(HttpData<RechargeInfo> result) {
                // The indicator is closed before the code check, so it also stops on a server
                // error.
                if (!load) {
                    mSmartRefreshLayout.finishRefresh(true);
                } else {
                    mSmartRefreshLayout.finishLoadMore(true);
                }
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(result.getMsg());
                    return;
                }
                // mAdapter is the goods grid adapter shared with refreshGoodsList, so this
                // replaces whatever list it showed.
                mAdapter.setNewData(result.getData().getGoodsList());

                if (isShow) {
                    return;
                }
                // When isGift is 0, the gift, top-up and usdt values are copied into a user bean
                // for the charge dialog, which cannot be closed by tapping outside it.
                if (result.getData().getIsGift() == 0) {
                    UserDataBean.UserInfoBean userInfoBean = new UserDataBean.UserInfoBean();
                    userInfoBean.setGift(result.getData().getGift());
                    userInfoBean.setIs_gift(result.getData().getIsGift());
                    userInfoBean.setTop_up(result.getData().getTopUp());
                    userInfoBean.setUsdt(result.getData().getUsdt());
                    com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder(getContext());
                    builder.dismissOnTouchOutside(false);
                    BasePopupView popupView = new ChargeDialog(getActivity(), userInfoBean);
                    builder.asCustom(popupView);
                    popupView.show();
                }
                // Set after any successful response, shown or not, so later refreshes skip the
                // dialog check.
                isShow = true;
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                if (!load) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    mSmartRefreshLayout.finishLoadMore(false);
                }
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onStart(Call call) {

            }
        });
    }

    /**
     * A non-load call restarts at page 0; the category is found by matching the checked tab's text
     * against cateList, falling back to the name "猜你喜欢", which matches only if a category has that
     * name.
     */
    private void refreshGoodsList(boolean load) {
        if (!load) {
            page = 0;
        }

        // rb is null when no button is checked, because the group then reports -1.
        RadioButton rb = pageView.findViewById(mHomeGroup.getCheckedRadioButtonId());
        String categoryName = "猜你喜欢";
        if (rb != null) {
            categoryName = rb.getText().toString();
        }
        for (int i = 0; i < cateList.size(); i++) {
            if (categoryName.equals(cateList.get(i).getClassName())) {
                cate_id = cateList.get(i).getClassId() + "";
                break;
            }
        }

        ClassGoodsListRequest listRequest = new ClassGoodsListRequest();
        listRequest.setApi("GetClassGoodsList");
        listRequest.setClassId(cate_id);
        // The offset is the page number as text, not an item count.
        listRequest.setOffset("" + page);

        EasyHttp.post(this).api(listRequest).request(new HttpCallback<HttpData<ShopGoodsResponse>>(this) {
            @Override
            public void onSucceed(HttpData<ShopGoodsResponse> result) {
                // As in refreshData, the indicator closes before the code check so errors also
                // stop it.
                if (!load) {
                    mSmartRefreshLayout.finishRefresh(true);
                } else {
                    mSmartRefreshLayout.finishLoadMore(true);
                }
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    // A failed load-more gives its page back.
                    if (load) {
                        page--;
                    }
                    return;
                }
                // A refresh replaces the grid, while load-more appends, e.g. 10 items plus a page
                // of 10 gives 20.
                if (!load) {
                    mAdapter.setNewData(result.getData().getGoodsList());
                } else {
                    mAdapter.addData(result.getData().getGoodsList());
                }

                // An empty adapter shows the empty layout and hides the list.
                if (mAdapter.getItemCount() == 0) {
                    mNoneLayout.setVisibility(View.VISIBLE);
                    mHomeListLayout.setVisibility(View.GONE);
                    mHomeListRecycle.setVisibility(View.GONE);
                } else {
                    mNoneLayout.setVisibility(View.GONE);
                    mHomeListLayout.setVisibility(View.VISIBLE);
                    mHomeListRecycle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                if (!load) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    // A failed load-more takes back the page it asked for, so the next attempt
                    // asks for that same offset again.
                    page--;
                    mSmartRefreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onStart(Call call) {

            }
        });
    }

    /**
     * The receiver listens for this action and reads the result from this extra, so the sender
     * must use both strings.
     */
    public static final String WECHAT_PAY_RESULT_ACTION = "com.sysarel.hzlp.WECHAT_PAY_RESULT_ACTION";
    public static final String WECHAT_PAY_RESULT_EXTRA = "com.sysarel.hzlp.WECHAT_PAY_RESULT_EXTRA";

    private static final int PAY_RESULT_MSG = 0;

    /**
     * 微信支付错误码。
     */
    // 支付成功。
    public static final int COMMON_PAY_OK = 0;
    // 支付失败。
    public static final int COMMON_PAY_ERR = -1;
    // 无网络连接，请检查网络。
    public static final int COMMON_NETWORK_NOT_AVAILABLE_ERR = 1;
    // 请求服务器超时，请重试。
    public static final int COMMON_REQUEST_TIME_OUT_ERR = 2;
    // 用户取消操作。
    public static final int COMMON_USER_CACELED_ERR = -2;

    /**
     * Builds a WeChat Pay request from the server's parameters, with the fixed package value
     * "Sign=WXPay"; it returns without registering anything when WeChat is not installed.
     */
    public void doWeChatPay(WxPayParams params) {
        if (params == null) {
            return;
        }

        PayReq request = new PayReq();
        request.appId = params.getAppid();
        request.partnerId = params.getMchId();
        request.prepayId = params.getPrepayId();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = params.getNonceStr();
        request.timeStamp = params.getTimeStamp();
        request.sign = params.getSign();


        // The application context keeps the API object from holding the activity.
        IWXAPI weChatAPI = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), params.getAppid(), true);
        if (!weChatAPI.isWXAppInstalled()) {
            ToastUtils.show("没有安装微信客户端");
            return;
        }
        weChatAPI.registerApp(params.getAppid());
        // The receiver is registered before sendReq so a quick result broadcast is not missed.
        registerPayResultBroadcast();
        weChatAPI.sendReq(request);
    }

    /**
     * Uses the application context, so registration and unregistration go to the same
     * LocalBroadcastManager instance.
     */
    private void registerPayResultBroadcast() {
        // A receiver still waiting from an earlier payment is replaced, so it is unregistered first.
        unRegisterPayResultBroadcast();
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());

        payResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter(WECHAT_PAY_RESULT_ACTION);
        localBroadcastManager.registerReceiver(payResultReceiver, filter);
    }

    /**
     * Safe to call repeatedly: both fields are cleared, so a second call does nothing.
     */
    private void unRegisterPayResultBroadcast() {
        if (localBroadcastManager != null && payResultReceiver != null) {
            localBroadcastManager.unregisterReceiver(payResultReceiver);
            localBroadcastManager = null;
            payResultReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a receiver still waiting for a payment result when the fragment goes away.
        unRegisterPayResultBroadcast();
    }

    /**
     * Shows a password popup whose selection only closes its inner dialog when that dialog is
     * showing.
     */
    private void showPayDialog() {
        ToastUtils.show("请输入支付密码");
        passDialog = new PassDialog(getActivity(), new OnSelectListener() {
            @Override
            public void onSelect(int type, String content) {
                if (passDialog != null) {
                    if (passDialog.dialog != null && passDialog.dialog.isShowing()) {
                        passDialog.dialog.dismiss();
                    }
                }
            }
        });
        com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder(getActivity());
        builder.asCustom(passDialog);
        passDialog.show();
    }

    private void onHotItemClick(BaseQuickAdapter adapter, View view, int pos) {
        // Opens the detail screen with the tapped goods id.
        String id = mAdapter.getItem(pos).getGoodsId();
        goActivity(GoodsDetailActivity.class, id + "");
    }

    /**
     * Uses views and adapters made in initView, so it must run after initView.
     */
    @Override
    public void initListener() {
        mHomeNavUpdate.setOnClickListener(v -> openUpdateList(v));

        mHomeNavFree.setOnClickListener(v -> openFreeList(v));

        mHomeNavDirect.setOnClickListener(v -> openDirectFactory(v));

        // Both shortcuts only show a toast.
        mHomeNavCreate.setOnClickListener(v -> ToastUtils.show("暂未开放"));

        mHomeNavNearby.setOnClickListener(v -> ToastUtils.show("暂未开放"));

        mAdapter.setOnItemClickListener((adapter, view, pos) -> onHotItemClick(adapter, view, pos));
        mHomeSignin.setOnClickListener(this::openSignIn);
        mHomeVipLayout.setOnClickListener(this::showBuyVipDialog);
        recommendAdapter.setOnItemClickListener((adapter, view, pos) -> openRecommendItem(adapter, view, pos));

        moreBtn.setOnClickListener(v->openNews(v));

        btnAbout.setOnClickListener(v -> scrollAboutToStart(v));

        btnBusiness.setOnClickListener(v -> scrollAboutToBusiness(v));

        btnJoin.setOnClickListener(v -> scrollAboutToJoin(v));

        marketBtn.setOnClickListener(v -> openMarket(v));

        // Every category change, including one made by code, reloads the goods grid from page 0.
        mHomeGroup.setOnCheckedChangeListener((group, checkedId) -> onCategoryChecked(group, checkedId));

        mHomeBannerAbout.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Maps the current item to a section and highlights its tab, e.g. with list1 of 3 and
            // list2 of 4, items 0–2 are about, 3–6 business and 7 onward join.
            @Override
            public void onPageSelected(int position) {
                if (aboutDataBean == null) {
                    return;
                }
                int currentPosition = mHomeBannerAbout.getCurrentItem();
                Log.e("position", currentPosition + "");
                if (currentPosition < aboutDataBean.getList1().size()) {
                    changeBtn(btnAbout);
                } else if (currentPosition >= (aboutDataBean.getList1().size() + aboutDataBean.getList2().size())) {
                    changeBtn(btnJoin);
                } else {
                    changeBtn(btnBusiness);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Binds every view, gives both lists adapters with no data, sets the VIP strip and tab state,
     * and starts the first load.
     */
    @Override
    public void initView(View pageView) {
        kv = MMKV.defaultMMKV();
        this.pageView = pageView;
        mHomeBannerNotice = pageView.findViewById(R.id.home_banner_notice);
        mHomeBanner = pageView.findViewById(R.id.home_banner);
        mHomeBannerAbout = pageView.findViewById(R.id.home_banner_about);
        mHomeHotRecycle = pageView.findViewById(R.id.home_hot_recycle);
        mHomeRecommendRecycle = pageView.findViewById(R.id.home_recommend_recycle);
        mSmartRefreshLayout = pageView.findViewById(R.id.smart_refresh_layout);
        btnAbout = pageView.findViewById(R.id.btn_about);
        btnBusiness = pageView.findViewById(R.id.btn_business);
        mHomeGroup = pageView.findViewById(R.id.home_group);
        btnJoin = pageView.findViewById(R.id.btn_join);
        indicatorAbout = pageView.findViewById(R.id.indicator_about);
        marketBtn=pageView.findViewById(R.id.home_go_more_market);
        indicatorBusiness = pageView.findViewById(R.id.indicator_business);
        indicatorJoin = pageView.findViewById(R.id.indicator_join);
        moreBtn=pageView.findViewById(R.id.home_news_more);
        mHomeSignin = pageView.findViewById(R.id.home_signin);
        mHomeVipLayout = pageView.findViewById(R.id.home_vip_layout);
        mHomeListLayout = pageView.findViewById(R.id.home_list_layout);
        mHomeListRecycle = pageView.findViewById(R.id.home_list_recycle);
        mNoneLayout = pageView.findViewById(R.id.layout_none);
        mHomeNavUpdate = pageView.findViewById(R.id.home_nav_update);
        mHomeNavDirect = pageView.findViewById(R.id.home_nav_direct);
        mHomeNavFree = pageView.findViewById(R.id.home_nav_free);
        mHomeNavCreate = pageView.findViewById(R.id.home_nav_create);
        mHomeNavNearby = pageView.findViewById(R.id.home_nav_nearby);
        mAdapter = new HomeHotAdapter(null);
        mHomeListRecycle.setAdapter(mAdapter);
        mHomeListRecycle.addItemDecoration(new SpaceGridItemDecoration(10, 2));

        recommendAdapter = new HomeRecommendAdapter(null);
        mHomeRecommendRecycle.setAdapter(recommendAdapter);
        mHomeRecommendRecycle.addItemDecoration(new SpaceItemDecoration(10));

        // MMKV returns 0 for a missing key, so a user with no stored level sees the VIP offer.
        if (kv.decodeInt("user_level") == 0) {
            mHomeVipLayout.setVisibility(View.VISIBLE);
        } else {
            mHomeVipLayout.setVisibility(View.GONE);
        }

        // The about tab starts selected, matching its initial layout.
        checkId = btnAbout.getId();

        mSmartRefreshLayout.setOnRefreshListener(refresh -> onRefreshHome(refresh));
        mSmartRefreshLayout.setOnLoadMoreListener(refresh -> onLoadMoreGoods(refresh));
        // Starts the first load of all sections with page 0.
        getHomeData();
    }

    /**
     * Re-reads the stored level each time the fragment is shown again, so a level written
     * elsewhere while it was hidden takes effect.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (kv.decodeInt("user_level") == 0) {
                mHomeVipLayout.setVisibility(View.VISIBLE);
            } else {
                mHomeVipLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

}
