/*
 * Shows one goods item, identified by the id string passed in the launching Intent, and lets the
 * user collect it or go on to order it. initView reads the id and binds the views, and
 * initListener wires the collect and address clicks. initData then sends two independent POST
 * requests: one fills the banner, title, content images, collect state, prices and stock and then
 * arms the buy button, the other loads the default address into addressBean. The address can later
 * be replaced from AddressListActivity, which answers through onActivityResult with request code
 * 100 and result code 101. The collect state lives only in the text of mDetailCollectText, which
 * collectGoods reads to choose between adding and removing.
 */
package com.sysarel.hzlp.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.GoodsImageAdapter;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.AddressDataBean;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.GoodsIdsRequest;
import app.http.request.GoodsInfoRequest;
import app.http.response.GoodsDetailResponse;
import app.screen.DeviceUtils;

import java.util.List;

/**
 * 商品详情页面
 */
public class GoodsDetailActivity extends BaseActivity {

    private Banner mDetailBanner;
    private LinearLayout mDetailLayoutNormal;
    private TextView mDetailPrice;
    private TextView mDetailHot;
    private TextView mDetailTitle;
    private TextView mDetailCount;
    private TextView mDetailAddressCity;
    private TextView mDetailAddressDetail;
    private TitleBar mTitleBar;
    private TextView mDetailCun;
    private RecyclerView mDetailRecycle;
    private ImageView mDetailCollectImage;
    private TextView mDetailCollectText;
    private TextView mDetailBuy;
    private RelativeLayout addressLayout;
    /**
     * Goods id from the launching Intent; it is sent in the detail request and in every add or
     * remove collect request made by collectGoods.
     */
    private String goodsId = "";

    /**
     * mDetailPriceCB receives the cost price, mDetailPriceMJ the mould price and mDetailPriceSC
     * the market guide price text. layout01 and layout02 are shown only when the goods class name
     * contains 私人.
     */
    private TextView mDetailPriceCB;
    private TextView mDetailPriceMJ;
    private TextView mDetailPriceSC;
    private LinearLayout layout01;
    private LinearLayout layout02;

    @Override
    public int getContentId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    @Override
    public void initView() {

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);

        // If the extra is absent, getStringExtra returns null and replaces the empty-string
        // default.
        goodsId = getIntent().getStringExtra(BaseActivity.INTENT_OBJ);

        mDetailBanner = findViewById(R.id.detail_banner);
        mDetailLayoutNormal = findViewById(R.id.detail_layout_normal);
        mDetailPrice = findViewById(R.id.detail_price);
        mDetailHot = findViewById(R.id.detail_hot);
        mDetailTitle = findViewById(R.id.detail_title);
        mDetailCount = findViewById(R.id.detail_count);
        mDetailAddressCity = findViewById(R.id.detail_address_city);
        mDetailAddressDetail = findViewById(R.id.detail_address_detail);
        mTitleBar = findViewById(R.id.title_bar);
        mDetailCun = findViewById(R.id.detail_cun);
        mDetailRecycle = findViewById(R.id.detail_recycle);
        mDetailCollectImage = findViewById(R.id.detail_collect_image);
        mDetailCollectText = findViewById(R.id.detail_collect_text);
        mDetailBuy = findViewById(R.id.detail_buy);
        addressLayout = findViewById(R.id.layout_address);

        mDetailPriceCB = findViewById(R.id.detail_price_cb);
        mDetailPriceMJ = findViewById(R.id.detail_price_mj);
        mDetailPriceSC = findViewById(R.id.detail_price_sc);

        layout01 = findViewById(R.id.layout01);
        layout02 = findViewById(R.id.layout02);

    }

    @Override
    public void initListener() {
        // The text and the icon both call collectGoods, so either one toggles the same state.
        mDetailCollectText.setOnClickListener(this::onCollectClick);
        mDetailCollectImage.setOnClickListener(this::onCollectImageClick);
        addressLayout.setOnClickListener(this::onAddressClick);
    }

    @Override
    public void initData() {

        GoodsInfoRequest api = new GoodsInfoRequest();
        api.setGoodsId(goodsId);

        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<GoodsDetailResponse>>(this) {

            @Override
            public void onSucceed(HttpData<GoodsDetailResponse> result) {

                // A non-success code only toasts the server message; the views stay as laid out
                // and the buy button gets no listener.
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(result.getMsg());
                    return;
                }

                // Each thumbnail URL becomes one banner page, and the banner is tied to this
                // activity's lifecycle.
                mDetailBanner.setAdapter(new BannerImageAdapter2(result.getData().getGoodsInfo().getThumbnails()))
                        .addBannerLifecycleObserver(GoodsDetailActivity.this);

                mDetailTitle.setText(result.getData().getGoodsInfo().getGoodsName());

                GoodsImageAdapter adapter = new GoodsImageAdapter(result.getData().getGoodsInfo().getContentList());
                mDetailRecycle.setAdapter(adapter);

                // Only isLike == 1 counts as collected; any other value shows the uncollected
                // label and icon. collectGoods later compares against the label text set here.
                if (result.getData().getGoodsInfo().getIsLike() == 1) {
                    mDetailCollectText.setText("已收藏");
                    mDetailCollectImage.setImageResource(R.drawable.goods_detail_love);
                } else {
                    mDetailCollectText.setText("未收藏");
                    mDetailCollectImage.setImageResource(R.drawable.goods_detail_love_n);
                }

                // Goods whose class name contains 私人 show both extra price rows and the guide
                // price. For all others the rows are hidden and the guide price text is cleared,
                // so nothing is left over from an earlier state.
                if (result.getData().getGoodsInfo().getClassName().contains("私人")) {
                    layout01.setVisibility(View.VISIBLE);
                    layout02.setVisibility(View.VISIBLE);
                    mDetailPriceSC.setText("市场指导价" + result.getData().getGoodsInfo().getMarket_price());
                }else {
                    layout01.setVisibility(View.GONE);
                    layout02.setVisibility(View.GONE);
                    mDetailPriceSC.setText("");
                }

                // Mould and cost prices go through DeviceUtils.formatNumber, while the main price
                // shows getUsdtPrice unformatted; each gets a ¥ prefix.
                mDetailPriceMJ.setText("¥" + DeviceUtils.formatNumber(result.getData().getGoodsInfo().getMould_price()));
                mDetailPriceCB.setText("¥" + DeviceUtils.formatNumber(result.getData().getGoodsInfo().getCost_price()));
                mDetailPrice.setText("¥" + result.getData().getGoodsInfo().getUsdtPrice());

                mDetailCun.setText("库存 " + result.getData().getGoodsInfo().getScount());

                // The buy listener is set only after a successful detail load, so it can pass the
                // loaded goods info to OrderCommitActivity. It reads addressBean at click time, so
                // an address that arrives later, from the default-address request or from
                // onActivityResult, is used. Without an address that has a non-empty phone, the
                // user is sent to pick one with request code 100.
                mDetailBuy.setOnClickListener(v -> {
                    if (addressBean != null && !addressBean.getPhone().isEmpty()) {
                        goActivity(OrderCommitActivity.class,"goodsDetail", result.getData().getGoodsInfo(), addressBean);
                    } else {
                        ToastUtils.show("请添加并选择地址");
                        goActivityForResult(AddressListActivity.class,100);
                    }
                });

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });

        // This runs alongside the detail request, and the two replies can arrive in either order.
        // That is why the buy listener reads addressBean only when it is clicked.
        EasyHttp.post(this).api("GetDefaultAddress").request(new HttpCallback<HttpData<AddressDataBean>>(this) {

            @Override
            public void onSucceed(HttpData<AddressDataBean> result) {
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(result.getMsg());
                    return;
                }

                // addressBean is assigned even when it is null, so a user without a default
                // address keeps a null address and the address text stays as laid out.
                addressBean = result.getData().getAddress();

                if (result.getData().getAddress() != null) {
                    // The default address shows province and city on one line and the street
                    // address without the area, whereas onActivityResult puts the area before the
                    // street.
                    mDetailAddressCity.setText(result.getData().getAddress().getProvince() + result.getData().getAddress().getCity());
                    mDetailAddressDetail.setText(result.getData().getAddress().getAddress());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });

    }

    /**
     * 收藏/取消收藏
     */
    private void onCollectClick(View view) {
        collectGoods();
    }

    /**
     * The endpoint follows the current label: 已收藏 sends RemoveGoodsLike and anything else sends
     * AddGoodsLike. The label flips only in onSucceed, so a second tap made before the reply
     * arrives reads the same label and sends the same endpoint again.
     */
    private void collectGoods() {

        GoodsIdsRequest api = new GoodsIdsRequest();
        if ("已收藏".equals(mDetailCollectText.getText().toString())) {
            api.setApi("RemoveGoodsLike");
        } else {
            api.setApi("AddGoodsLike");
        }

        api.setGoodsId(goodsId);

        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {

                // The server message is toasted for any code, but only a success flips the label
                // and icon. The label is read again to decide which way to flip.
                ToastUtils.show(result.getMsg());
                if (result.getCode() != ApiConfig.NET_SUCCESS) return;
                if ("已收藏".equals(mDetailCollectText.getText().toString())) {
                    mDetailCollectText.setText("未收藏");
                    mDetailCollectImage.setImageResource(R.drawable.goods_detail_love_n);
                } else {
                    mDetailCollectText.setText("已收藏");
                    mDetailCollectImage.setImageResource(R.drawable.goods_detail_love);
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
     * 收藏/取消收藏
     */
    private void onCollectImageClick(View view) {
        collectGoods();
    }

    /**
     * 收货地址
     */

    private AddressDataBean.AddressListBean addressBean;

    /**
     * Opens the address list with request code 100; a pick comes back in onActivityResult with
     * result code 101 and the address under the "address" extra.
     */
    private void onAddressClick(View vie) {
        goActivityForResult(AddressListActivity.class, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with result 101 is handled. Any other result, such as backing out with
        // RESULT_CANCELED, leaves addressBean and the address text unchanged.
        if (requestCode == 100 && resultCode == 101) {
            addressBean = data.getParcelableExtra("address");
            mDetailAddressCity
                    .setText(addressBean.getProvince() + addressBean.getCity());
            mDetailAddressDetail.setText(addressBean.getArea() + addressBean.getAddress());
        }
    }

    /**
     * 轮播图适配器
     */
    public class BannerImageAdapter2 extends BannerAdapter<String, BannerImageAdapter2.BannerImageHolder2> {
        /**
         * The list holds the thumbnail URLs from the detail response, one banner page per entry.
         */
        public BannerImageAdapter2(List<String> mDatas) {
            super(mDatas);
        }

        @Override
        public BannerImageHolder2 onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_banner_image, parent, false);
            return new BannerImageHolder2(view);
        }

        @Override
        public void onBindView(BannerImageHolder2 holder, String data, int position, int size) {
            // Glide is bound to this activity, so loads follow its lifecycle; the picture
            // library's placeholder is shown while loading and on failure.
            Glide.with(GoodsDetailActivity.this)
                    .load(data)
                    .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                    .error(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                    .into(holder.image);
            // The counter is 1-based: position 0 of 5 pages shows "1/5".
            holder.indexText.setText((position + 1) + "/" + size);
        }

        public class BannerImageHolder2 extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView indexText;

            public BannerImageHolder2(@NonNull View view) {
                super(view);
                image = view.findViewById(R.id.item_banner_image_image);
                indexText = view.findViewById(R.id.item_banner_image_index);
            }
        }
    }

}
