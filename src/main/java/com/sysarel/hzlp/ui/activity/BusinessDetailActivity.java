/*
 * Shows a shop's detail screen from the ShopBean passed in the intent. initView fills the header
 * and image banner from that bean, and initData then posts a goods-list request for the shop's id
 * and fills the RecyclerView when the reply arrives. initListener wires the call button, which
 * asks for the phone permission before dialing. It also listens to the collapsing app bar and
 * swaps the title text and two header views by state. shopBean, set in initView, is read by every
 * later step, so initView must run before initData and initListener.
 */
package com.sysarel.hzlp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.BusinessGoodsAdapter;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.ShopBean;
import com.sysarel.hzlp.kit.SpaceItemDecoration;
import com.sysarel.hzlp.listener.AppBarStateChangeListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.ShopGoodsListRequest;
import app.http.response.RechargeInfo;

import java.util.List;

/**
 * 商家详情页面
 */
public class BusinessDetailActivity extends BaseActivity {
    /**
     * Parcelable read from the INTENT_OBJ extra in initView; it supplies the phone number, name,
     * id and banner images used throughout the screen.
     */
    private ShopBean shopBean;

    private Banner mDetailBanner;
    private TextView mDetailName;
    private TextView mDetailType;
    private TextView mDetailAddress;
    private TextView mDetailDistance;
    private TextView mDetailNotice;
    private TitleBar mTitleBar;
    private LinearLayout mDetailLayout;
    private TextView mDetailSlogan;
    private RecyclerView mDetailRecycle;
    private AppBarLayout barLayout;
    private TextView mDetailTemp1;
    private TextView mDetailTemp2;
    private ImageView callBtn;

    /**
     * Asks for CALL_PHONE through XXPermissions and places the call only inside the grant
     * callback, so ACTION_CALL is never started without the permission.
     */
    private void callPhone(View v) {
        XXPermissions request = XXPermissions.with(this);
        request.permission("android.permission.CALL_PHONE");
        request.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The all flag is false when only some of the requested permissions were granted;
                // with a single permission requested, the call is placed only when it was fully
                // granted.
                if (all) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + shopBean.getShopPhone()));
                        startActivity(callIntent);
                    } catch (Exception e) {
                        ToastUtils.show("拨打号码异常:" + shopBean.getShopPhone());
                    }
                } else {
                    ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // never is true when the user chose not to be asked again, so a fresh request
                // would not show a prompt; the user is sent to the app's permission settings page
                // instead.
                if (never) {
                    ToastUtils.show("被永久拒绝授权，请手动授予电话权限");
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(BusinessDetailActivity.this, permissions);
                } else {
                    ToastUtils.show("无法获取电话权限");
                }
            }
        });
    }

    @Override
    public int getContentId() {
        return R.layout.activity_business_detail;
    }

    @Override
    public void initView() {
        // The bean is read before the views are bound, but the null check comes after all
        // findViewById calls so the view fields are set even when no shop was passed.
        shopBean = getIntent().getParcelableExtra(BaseActivity.INTENT_OBJ);
        mDetailBanner = findViewById(R.id.detail_banner);
        mDetailName = findViewById(R.id.detail_name);
        mDetailType = findViewById(R.id.detail_type);
        mDetailAddress = findViewById(R.id.detail_address);
        mDetailDistance = findViewById(R.id.detail_distance);
        mDetailNotice = findViewById(R.id.detail_notice);
        mTitleBar = findViewById(R.id.title_bar);
        mDetailLayout = findViewById(R.id.detail_header);
        mDetailSlogan = findViewById(R.id.detail_slogan);
        mDetailRecycle = findViewById(R.id.detail_recycle);
        barLayout = findViewById(R.id.detail_appbar);
        mDetailTemp1 = findViewById(R.id.detail_temp1);
        mDetailTemp2 = findViewById(R.id.detail_temp2);
        callBtn = findViewById(R.id.detail_call);

        // With no shop the header keeps its layout defaults and the banner gets no adapter.
        if (shopBean == null) return;

        // Each thumbnail URL becomes one banner page, loaded by Glide with 12-pixel rounded
        // corners and a placeholder shown both while loading and on error; the lifecycle observer
        // ties the banner's auto-play to this activity.
        mDetailBanner.setAdapter(new BannerImageAdapter<String>(shopBean.getThumbnails()) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                Glide.with(holder.itemView)
                        .load(data)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(12))) //圆角
                        .error(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                        .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)  //设置图片加载出来前的默认图片
                        .into(holder.imageView);
            }
        }).addBannerLifecycleObserver(this);//添加生命周期观察者

        mDetailType.setText(shopBean.getShopClass());
        mDetailName.setText(shopBean.getShopName());
        mDetailAddress.setText(shopBean.getShopAddress());
        mDetailSlogan.setText(shopBean.getSlogan());
        // When the distance text equals the location-failure text, an empty string is shown, so
        // the user sees no distance rather than an error label.
        mDetailDistance.setText(shopBean.getDistanceString().equals("定位失败") ? "" : shopBean.getDistanceString());
    }

    @Override
    public void initData() {
        ShopGoodsListRequest request = new ShopGoodsListRequest();
        // The request is keyed by the shop id from the intent bean.
        request.setShopId(shopBean.getShopId());
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<RechargeInfo>>(this) {
            @Override
            public void onSucceed(HttpData<RechargeInfo> data) {
                // The progress dialog is closed on both the success and failure paths so it does
                // not stay on screen.
                stopProgressDialog();
                // A reply can arrive with a non-success code; its server message is then shown and
                // the list stays empty.
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(data.getMsg());
                    return;
                }
                // The adapter is built from the goods list in the reply, and items are spaced
                // through SpaceItemDecoration with a value of 8.
                BusinessGoodsAdapter adapter = new BusinessGoodsAdapter(data.getData().getGoodsList());
                mDetailRecycle.setAdapter(adapter);
                mDetailRecycle.addItemDecoration(new SpaceItemDecoration(8));
                // A tap opens the goods detail screen, passing the tapped item's goods id
                // converted to a string.
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    // 打开商品详情
                    goActivity(GoodsDetailActivity.class, adapter.getItem(position).getGoodsId() + "");
                });
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                stopProgressDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    @Override
    public void initListener() {
        callBtn.setOnClickListener(this::callPhone);
        // AppBarStateChangeListener reports the bar as expanded, collapsed or in between, and the
        // title bar and the two header views follow that state.
        barLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Log.e("STATE", state.name());
                // Expanded shows the large header, so the title bar text is cleared and
                // detail_temp1 is shown in place of detail_temp2.
                if (state == State.EXPANDED) {
                    //展开状态
                    mTitleBar.setLeftTitle("");
                    mDetailTemp1.setVisibility(View.VISIBLE);
                    mDetailTemp2.setVisibility(View.GONE);

                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    mTitleBar.setLeftTitle(shopBean.getShopName());
                    mDetailTemp1.setVisibility(View.GONE);
                    mDetailTemp2.setVisibility(View.VISIBLE);

                } else {
                    //中间状态
                    mTitleBar.setLeftTitle("");
                }
            }
        });
    }
}
