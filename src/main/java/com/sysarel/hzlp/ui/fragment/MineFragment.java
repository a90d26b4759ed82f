/*
 * Builds the member profile page and keeps it in step with the server. initView binds the views,
 * registers with EventBus and turns on pull-to-refresh. initData posts GetMemberInfo and fills in
 * the name, account, balances and level label, and sets whether the QR, PK and point-withdraw
 * entries are visible. The result is cached in infoBean, and the avatar URL is stored in the head
 * view's tag, for later clicks to read. A pull-to-refresh or any non-null String event runs
 * initData again, and the transfer and withdraw clicks first check a "paypass" flag stored in
 * MMKV.
 */
package com.sysarel.hzlp.ui.fragment;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseFragment;
import com.sysarel.hzlp.http.entity.UserDataBean;
import com.sysarel.hzlp.ui.activity.ChargeActivity;
import com.sysarel.hzlp.ui.activity.GoodsCollectActivity;
import com.sysarel.hzlp.ui.activity.MonetTransfer;
import com.sysarel.hzlp.ui.activity.OrderListActivity;
import com.sysarel.hzlp.ui.activity.PKActivity;
import com.sysarel.hzlp.ui.activity.PayPassActivity;
import com.sysarel.hzlp.ui.activity.PropertyActivity;
import com.sysarel.hzlp.ui.activity.PropertyListActivity;
import com.sysarel.hzlp.ui.activity.RewardListActivity;
import com.sysarel.hzlp.ui.activity.SettingActivity;
import com.sysarel.hzlp.ui.activity.SignInActivity;
import com.sysarel.hzlp.ui.activity.TransferActivity;
import com.sysarel.hzlp.ui.activity.WebActivity;
import com.sysarel.hzlp.ui.activity.WithdrawActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.mmkv.MMKV;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import app.http.ApiConfig;
import app.http.HttpData;
import app.screen.DeviceUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人资料
 */
public class MineFragment extends BaseFragment {
    /**
     * Default MMKV store, assigned in initView. A successful fetch writes the nickname and level
     * into it, and the transfer and withdraw handlers read "paypass" from it, so initView must run
     * before any of them.
     */
    private MMKV kv;

    private SmartRefreshLayout mSmartRefreshLayout;

    private ImageView mMineSetting;
    private RoundedImageView mMineHead;
    private TextView mMineName, mMineQR, mMineTel, mMineMoney,
            mMinePoint, mMIneBtnCollect,
            mMineBtnTransferMoney, mMineBtnTransferPoint, mMIneBtnWithdrawMoney, mMIneBtnWithdrawPoint,
            mMineLevel, mMineCoupon;
    private TextView mMineBtnOrderAll,
            mMineBtnOrderPay, mMineBtnOrderReceive, mMineBtnOrderHelp;

    private TextView mMineCharge;
    private TextView mMineBuyRules;
    private TextView mMinePk;
    private TextView mMineRewardDetail, mMinePropertyMore;
    private RelativeLayout mSignIn;

    private ImageView mMineMoneyDetail;

    @Override
    public void initData() {
        // Posts the member-info request without extra parameters; every view update and the end of
        // the refresh animation happen in the callbacks below.
        EasyHttp.post(this).api("GetMemberInfo").request(new HttpCallback<HttpData<UserDataBean>>(this) {

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onSucceed(HttpData<UserDataBean> response) {
                // Ends the refresh as successful whenever a response arrives, even one whose code
                // is not NET_SUCCESS; only onFail ends it as failed.
                mSmartRefreshLayout.finishRefresh(true);
                if (response.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(response.getMsg());
                    return;
                }
                // Cached for openCharge and showQrDialog; until a fetch succeeds it stays null,
                // and those handlers pass null on.
                infoBean = response.getData().getUserInfo();

                mMineName.setText(infoBean.getNickname());
                mMineTel.setText(infoBean.getUsername());

                kv.encode("nickname", infoBean.getNickname());
                kv.encode("user_level", infoBean.getLevel());

                // Each number is turned into a string by concatenation with "" and then passed
                // through DeviceUtils.formatNumber before display.
                mMineMoney.setText(DeviceUtils.formatNumber("" + infoBean.getUsdt()));
                mMinePoint.setText(DeviceUtils.formatNumber("" + infoBean.getPoint()));
                mMineCoupon.setText(DeviceUtils.formatNumber("" + infoBean.getCoupon()));

                // Glide throws if a load is started for a destroyed activity, so the avatar load
                // is skipped in that case; the default head drawable covers both the loading and
                // error states.
                if (!DeviceUtils.isActivityDestroyed(getActivity()))
                    Glide.with(getActivity())
                            .load(infoBean.getIcon())
                            .error(R.drawable.icon_default_head)
                            .placeholder(R.drawable.icon_default_head)
                            .into(mMineHead);
                // Set even when the image load was skipped, because openSettings reads the URL
                // from this tag.
                mMineHead.setTag(infoBean.getIcon());

                // // (1:代理商 2:店主 3:一星店主 4:二星店主 5:三星店主 6:四星店主 7:五星店主)
                switch (infoBean.getLevel()) {
                    // Level 100 and levels 1 to 7 each get their own label, and every other value,
                    // 0 included, falls to default; each case breaks, so the position of default
                    // has no effect.
                    case 100:
                        mMineLevel.setText("\u00b7 \u4f1a\u5458 \u00b7");
                        break;
                    default:
                        mMineLevel.setText("\u00b7 \u6e38\u5ba2 \u00b7");
                        break;
                    case 1:
                        mMineLevel.setText("\u00b7 \u4ee3\u7406\u5546 \u00b7");
                        break;
                    case 2:
                        mMineLevel.setText("\u00b7 \u5e97\u4e3b \u00b7");
                        break;
                    case 3:
                        mMineLevel.setText("\u00b7 \u4e00\u661f\u5e97\u4e3b \u00b7");
                        break;
                    case 4:
                        mMineLevel.setText("\u00b7 \u4e8c\u661f\u5e97\u4e3b \u00b7");
                        break;
                    case 5:
                        mMineLevel.setText("\u00b7 \u4e09\u661f\u5e97\u4e3b \u00b7");
                        break;
                    case 6:
                        mMineLevel.setText("\u00b7 \u56db\u661f\u5e97\u4e3b \u00b7");
                        break;
                    case 7:
                        mMineLevel.setText("\u00b7 \u4e94\u661f\u5e97\u4e3b \u00b7");
                        break;
                }

                // The QR entry appears only for levels 1 through 9; for example, level 100 gets a
                // label but no QR, and level 0 hides it.
                if (infoBean.getLevel() > 0 && infoBean.getLevel() < 10) {
                    mMineQR.setVisibility(View.VISIBLE);// 二维码
                } else {
                    mMineQR.setVisibility(View.GONE);// 二维码
                }

                // 0:不显示  其他:显示
                if (infoBean.getIs_pk() == 0) {
                    mMinePk.setVisibility(View.GONE);
                } else {
                    mMinePk.setVisibility(View.VISIBLE);
                }

                // 是否提取积分 1:提取 0:不提取
                if (infoBean.getAllow_point_extract() == 1) {
                    mMIneBtnWithdrawPoint.setVisibility(View.VISIBLE);
                } else {
                    mMIneBtnWithdrawPoint.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Ends the refresh as failed and shows the exception message as a toast.
                mSmartRefreshLayout.finishRefresh(false);
                ToastUtils.show(e.getMessage());
            }

        });
    }

    @Override
    public void initListener() {
        // Connects each entry to a private handler below; this relies on every view having been
        // found in initView.
        mMinePk.setOnClickListener(view1 -> openPk(view1));

        mSignIn.setOnClickListener(view1 -> openSignIn(view1));

        mMineCharge.setOnClickListener(view1 -> openCharge(view1));

        mMinePropertyMore.setOnClickListener(view1 -> openProperty(view1));
        // Settings, withdraw, detail, order, transfer, help and favourites entries use method
        // references to the handlers further down.
        mMineSetting.setOnClickListener(this::openSettings);

        mMIneBtnWithdrawMoney.setOnClickListener(this::onWithdrawMoneyClick);

        mMIneBtnWithdrawPoint.setOnClickListener(this::onWithdrawPointClick);

        mMineMoneyDetail.setOnClickListener(this::openPropertyList);

        mMineRewardDetail.setOnClickListener(this::openRewardList);

        mMineBtnOrderAll.setOnClickListener(this::openAllOrders);

        mMineBtnOrderPay.setOnClickListener(this::openPayOrders);

        mMineBtnOrderReceive.setOnClickListener(this::openReceiveOrders);

        mMineBtnTransferPoint.setOnClickListener(this::onTransferPointClick);

        mMineBtnTransferMoney.setOnClickListener(this::onTransferMoneyClick);

        mMineBtnOrderHelp.setOnClickListener(this::openOnlineService);

        mMIneBtnCollect.setOnClickListener(this::openGoodsCollect);

        // 二维码
        mMineQR.setOnClickListener(this::showQrDialog);

        // 未开启
        mMineBuyRules.setOnClickListener(view1 -> {

        });
    }

    @Override
    public void initView(View view) {
        // Must be set before the click handlers or initData run, because they all call kv without
        // a null check.
        kv = MMKV.defaultMMKV();
        // Paired with unregister in onDestroy. EventBus throws if the same subscriber registers
        // twice, so initView must not run again on this instance before onDestroy.
        EventBus.getDefault().register(this);
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);

        mMineSetting = view.findViewById(R.id.mMineSetting);
        mMineHead = view.findViewById(R.id.mMineHead);
        mMineName = view.findViewById(R.id.mMineName);

        mMineQR = view.findViewById(R.id.mMineQR);

        mMineTel = view.findViewById(R.id.mMineTel);
        mMineMoneyDetail = view.findViewById(R.id.mMineMoneyDetail);

        mMineMoney = view.findViewById(R.id.mMineMoney);
        mMinePoint = view.findViewById(R.id.mMinePoint);
        mMIneBtnCollect = view.findViewById(R.id.mMIneBtnCollect);//收藏夹

        mMineBtnTransferMoney = view.findViewById(R.id.mMineBtnTransferMoney);//转余额
        mMineBtnTransferPoint = view.findViewById(R.id.mMineBtnTransferPoint);//转积分

        mMIneBtnWithdrawMoney = view.findViewById(R.id.mMIneBtnWithdrawMoney);//提余额
        mMIneBtnWithdrawPoint = view.findViewById(R.id.mMIneBtnWithdrawPoint);//提积分

        mMineBtnOrderAll = view.findViewById(R.id.mMineBtnOrderAll);
        mMineBtnOrderPay = view.findViewById(R.id.mMineBtnOrderPay);
        mMineBtnOrderReceive = view.findViewById(R.id.mMineBtnOrderReceive);
        mMineBtnOrderHelp = view.findViewById(R.id.mMineBtnOrderHelp);

        mMineCharge = view.findViewById(R.id.mMineCharge);
        mMineBuyRules = view.findViewById(R.id.mMineBuyRules);

        mMineLevel = view.findViewById(R.id.mMineLevel);
        mMinePk = view.findViewById(R.id.mMinePk);

        mMineCoupon = view.findViewById(R.id.mMineCoupon);

        mSignIn = view.findViewById(R.id.mSignIn);

        mMineRewardDetail = view.findViewById(R.id.mMineRewardDetail);

        mMinePropertyMore = view.findViewById(R.id.mMinePropertyMore);
        // 不允许加载更多
        mSmartRefreshLayout.setEnableLoadMore(false);

        // 刷新监听
        mSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the fragment from the bus so that no further events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // The event text is ignored: any non-null String triggers a refetch. The mMineHead null
        // check skips events that arrive before initView has bound the views.
        if (mMineHead != null)
            if (event != null)
                initData();
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_mine;
    }

    @Override
    public boolean isBackRefresh() {
        return true;
    }


    private void openSignIn(View v) {
        goActivity(SignInActivity.class);
    }

    private void openCharge(View v) {
        // Passes the cached member info along, which is null if no fetch has succeeded yet.
        goActivity(ChargeActivity.class, infoBean);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        initData();
    }

    private void openPk(View v) {
        goActivity(PKActivity.class);
    }

    /**
     * 跳转到全部订单
     */
    private void openAllOrders(View v) {
        // OrderListActivity receives 0, 1 or 2 from the three order handlers to choose which list
        // to open.
        goActivity(OrderListActivity.class, 0);
    }

    /**
     * 跳转到代付款订单
     */
    private void openPayOrders(View v) {
        goActivity(OrderListActivity.class, 1);
    }

    /**
     * 跳转到代收货订单
     */
    private void openReceiveOrders(View v) {
        goActivity(OrderListActivity.class, 2);
    }

    private void onTransferPointClick(View v) {
        // MMKV decodeInt returns 0 when the key is missing, so a user with no stored flag is sent
        // to set a pay password before transferring.
        if (kv.decodeInt("paypass") == 0) {
            ToastUtils.show("\u8bf7\u5148\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801");
            goActivity(PayPassActivity.class);
        } else {
            // Point transfers open TransferActivity with 2, while money transfers open the
            // separate MonetTransfer screen.
            goActivity(TransferActivity.class, 2);
        }
    }

    /**
     * 转账
     */
    private void onTransferMoneyClick(View v) {
        if (kv.decodeInt("paypass") == 0) {
            ToastUtils.show("\u8bf7\u5148\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801");
            goActivity(PayPassActivity.class);
        } else {
            goActivity(MonetTransfer.class);
        }
    }

    private void openOnlineService(View v) {
        // The name is the nickname and the uid the account (username), both URL-encoded.
        String name = Uri.encode(mMineName.getText().toString());
        // Both values come from the displayed text, not from infoBean, so this handler works even
        // before a fetch succeeds.
        String uid = Uri.encode(mMineTel.getText().toString());

        // The encoded values are concatenated into the query, so characters such as & in a
        // nickname do not break it.
        goActivity(WebActivity.class, "\u5728\u7ebf\u5ba2\u670d",
                "chatIndex?kid=kf1&avatar=&lang=cn&refer=app&extra=&uid=" + uid + "&name=" + name);
    }

    /** 打开收藏夹 */
    private void openGoodsCollect(View v) {
        goActivity(GoodsCollectActivity.class);
    }

    private void openSettings(View v) {
        // String.valueOf turns a missing tag into the text "null", so before the first successful
        // fetch SettingActivity receives "null".
        String url = String.valueOf(mMineHead.getTag());
        goActivity(SettingActivity.class, url + "");
    }

    /**
     * 点击提现
     */
    private void onWithdrawMoneyClick(View v) {
        // Same pay-password check as the transfer handlers: a stored value of 0, or no stored
        // value, redirects to PayPassActivity.
        if (kv.decodeInt("paypass") == 0) {
            ToastUtils.show("\u8bf7\u5148\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801");
            goActivity(PayPassActivity.class);
        } else {
            // The string argument is the only difference from the point-withdraw handler, and it
            // tells WithdrawActivity which balance to use.
            goActivity(WithdrawActivity.class, "\u4f59\u989d");
        }
    }

    /**
     * 点击提现
     */
    private void onWithdrawPointClick(View v) {
        // Visible only when the last fetch had allow_point_extract equal to 1; the pay-password
        // check is the same as above.
        if (kv.decodeInt("paypass") == 0) {
            ToastUtils.show("\u8bf7\u5148\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801");
            goActivity(PayPassActivity.class);
        } else {
            goActivity(WithdrawActivity.class, "\u79ef\u5206");
        }
    }

    private void openPropertyList(View v) {
        goActivity(PropertyListActivity.class);
    }

    private void openRewardList(View v) {
        goActivity(RewardListActivity.class);
    }

    private void openProperty(View v) {
        goActivity(PropertyActivity.class);
    }

    /**
     * Written only by a successful initData and read by openCharge and showQrDialog.
     */
    private UserDataBean.UserInfoBean infoBean;

    /**
     * 二维码
     */
    private void showQrDialog(View v) {
        // Builder settings are applied to the dialog through asCustom, after which the popup is
        // shown directly.
        XPopup.Builder popupBuilder = new XPopup.Builder(getContext());
        popupBuilder.dismissOnTouchOutside(true);
        // The QR entry becomes visible only after a successful fetch with level 1 to 9, so
        // infoBean has been set by the time this runs.
        BasePopupView dialog = new com.sysarel.hzlp.ui.dialog.QRDialog(getContext(), infoBean);
        popupBuilder.asCustom(dialog);
        dialog.show();
    }
}
