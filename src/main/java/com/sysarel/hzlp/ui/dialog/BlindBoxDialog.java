/*
 * Shows a full-width centered popup for one result held in an OrderResponse, choosing one of
 * several content layouts by the type read from its info. The constructor only stores the response
 * and an input listener, and onCreate then runs initView once to look up views, wire clicks and
 * fill the chosen layout. The left, middle and right buttons each send their own current label
 * text to the listener as a command string, so the labels set in initView are also the commands.
 * An image animation is started for the prize layouts and cleared again in onDismiss.
 */
package com.sysarel.hzlp.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.hjq.shape.view.ShapeTextView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sysarel.hzlp.R;

import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;
import app.http.response.OrderResponse;
import app.screen.DeviceUtils;

public class BlindBoxDialog extends CenterPopupView {
    /**
     * Stays 0 when the response or its info is null, which sends initView to the default layout.
     */
    private int type = 0;
    private ImageView mBoxTop,mBoxTop1,mBoxTop2,mBoxBrnClose;
    private LinearLayout mBoxLayoutStart,mBoxLayoutMoney,mBoxLayoutVip,mBoxLayoutGoods,mBoxLayoutNone;
    private TextView mBoxText,mBoxMoneyTitle,mBoxMoneyHint,mBoxMoneyType,
            mBoxMoney,mBoxMoneyLab1,mBoxMoneyLab2,mBoxGoodsName,mBoxGoodsPrice;
    private ShapeTextView mBoxBtnLeft,mBoxBtnMid,mBoxBtnRight,mBoxPercent,mBoxMoneyBtnGet1,mBoxMoneyBtnGet2;
    private RoundedImageView mBoxGoodsImage;
    private RelativeLayout mBoxLayoutBtn;

    private OrderResponse dataBean;
    private OnInputConfirmListener onInputConfirmListener;
    /**
     * Loaded once in initView and started on mBoxTop2 only for types 1, 2, 3, 4 and 5.
     */
    private Animation operatingAnim;

    /**
     * Neither argument is checked here: a null dataBean ends in the default layout, and a null
     * listener makes the command buttons do nothing.
     */
    public BlindBoxDialog(@NonNull Context context, OrderResponse dataBean,OnInputConfirmListener onInputConfirmListener) {
        super(context);
        this.dataBean = dataBean;
        this.onInputConfirmListener = onInputConfirmListener;
    }

    @Override
    public int getMaxWidth() {
        // Caps the popup width at the full window width reported by XPopupUtils.
        return XPopupUtils.getWindowWidth(getContext());
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_blind_box;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Views are looked up and filled here, once per popup creation.
        initView();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // mBoxTop2 is only assigned in initView, so this guards a dismiss that comes before the
        // views were looked up.
        if (mBoxTop2 == null) {
            return;
        }
        // Stops the animation that the prize layouts start on this image.
        mBoxTop2.clearAnimation();
    }

    private void onCloseClick(View view){
        dismiss();
    }

    private void onLeftBtnClick(View view){
        // The command is the button's current label, so the text written in initView decides both
        // the branch below and the string passed on.
        String cmd =  mBoxBtnLeft.getText().toString();
        // Only the label '赠与他人', which is set for type 1, opens the secondary dialog; any other
        // label goes straight to the listener.
        if(cmd.equals("赠与他人")){
            XPopup.Builder builder = new XPopup.Builder(getContext());
            // The secondary dialog hands back a number string, and sendGift appends it to this
            // label.
            BasePopupView dailog = new VipSendDialog(getContext(), number -> sendGift(cmd,number));
            // asCustom applies the builder's popup settings to the dialog before it is shown.
            builder.asCustom(dailog);
            dailog.show();
        }else {
            if (onInputConfirmListener != null) {
                onInputConfirmListener.onInputConfirm(cmd);
            }
        }
    }

    private void onMidBtnClick(View view){
        String cmd =  mBoxBtnMid.getText().toString();
        if(onInputConfirmListener!=null){
            onInputConfirmListener.onInputConfirm(cmd);
        }
    }

    private void onRightBtnClick(View view){
        String cmd =  mBoxBtnRight.getText().toString();
        if(onInputConfirmListener!=null){
            onInputConfirmListener.onInputConfirm(cmd);
        }
    }

    /**
     * Joins the label and the number with no separator, so label '赠与他人' and number "3" reach the
     * listener as '赠与他人3'.
     */
    private void sendGift(String cmd,String number){
        if(onInputConfirmListener!=null){
            onInputConfirmListener.onInputConfirm(cmd+number);
        }
    }

    /**
     * Only dismisses and shows a toast; the input listener is not called, so these buttons send no
     * command.
     */
    private void onMoneyGetClick1(View view){
        dismiss();
        ToastUtils.show("已领取");
    }

    private void onMoneyGetClick2(View view){
        dismiss();
        ToastUtils.show("已领取");
    }

    /**
     * Binds every view, sets a default greeting and prepares the animation. It then wires the
     * clicks and switches on type. Each branch makes exactly one of the start, money, vip, goods
     * and none layouts visible.
     */
    private void initView(){
        mBoxTop1 = findViewById(R.id.dialog_box_top1);
        mBoxTop2 = findViewById(R.id.dialog_box_top2);
        mBoxLayoutStart = findViewById(R.id.dialog_box_layout_start);
        mBoxLayoutMoney = findViewById(R.id.dialog_box_layout_money);
        mBoxMoneyTitle = findViewById(R.id.dialog_box_money_title);
        mBoxMoneyHint = findViewById(R.id.dialog_box_money_hint);
        mBoxMoneyType = findViewById(R.id.dialog_box_money_type);
        mBoxMoney = findViewById(R.id.dialog_box_money);
        mBoxMoneyLab1 = findViewById(R.id.dialog_box_money_lab1);
        mBoxMoneyLab2 = findViewById(R.id.dialog_box_money_lab2);
        mBoxMoneyBtnGet1 = findViewById(R.id.dialog_box_money_btn_get1);
        mBoxMoneyBtnGet2 = findViewById(R.id.dialog_box_money_btn_get2);
        mBoxLayoutVip = findViewById(R.id.dialog_box_layout_vip);
        mBoxLayoutGoods = findViewById(R.id.dialog_box_layout_goods);
        mBoxGoodsName = findViewById(R.id.dialog_box_goods_name);
        mBoxGoodsPrice = findViewById(R.id.dialog_box_goods_price);
        mBoxTop = findViewById(R.id.dialog_box_top);
        mBoxText = findViewById(R.id.dialog_box_text);
        mBoxPercent = findViewById(R.id.dialog_box_percent);
        mBoxLayoutBtn = findViewById(R.id.dialog_box_layout_btn);
        mBoxLayoutNone = findViewById(R.id.dialog_box_layout_none);

        mBoxBtnLeft = findViewById(R.id.dialog_box_btn_left);
        mBoxBtnMid = findViewById(R.id.dialog_box_btn_mid);
        mBoxBtnRight = findViewById(R.id.dialog_box_btn_right);
        mBoxBrnClose = findViewById(R.id.dialog_box_btn_close);
        mBoxGoodsImage = findViewById(R.id.dialog_box_goods_image);

        // Both null checks leave type at 0 otherwise, so every case below that calls
        // dataBean.getInfo() runs only when info is present.
        if(dataBean!=null&&dataBean.getInfo()!=null){
            type = dataBean.getInfo().getType();
        }

        // Default greeting with a fixed count of 1. Types 1, 2, 3, 4, 5 and the default branch
        // clear it, so it stays visible only for 503 and 614.
        mBoxText.setText(Html.fromHtml("<font color='#ffffff'>今日已签到<br/>恭喜获得</font>" +
                "<font color='#FF7177'>"+1+"个</font><font color='#ffffff'>盲盒</font>"));

        operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator makes the animation run at a constant speed.
        operatingAnim.setInterpolator(lin);

        mBoxBrnClose.setOnClickListener(this::onCloseClick);

        // All three action buttons are wired for every type; which of them can be reached depends
        // on the visibility set in the switch.
        mBoxBtnLeft.setOnClickListener(this::onLeftBtnClick);
        mBoxBtnMid.setOnClickListener(this::onMidBtnClick);
        mBoxBtnRight.setOnClickListener(this::onRightBtnClick);

        mBoxMoneyBtnGet1.setOnClickListener(this::onMoneyGetClick1);
        mBoxMoneyBtnGet2.setOnClickListener(this::onMoneyGetClick2);

        // Show the layout that matches the prize type
        switch (type){
            // Vip layout: the left label sends the click to the gift dialog through
            // onLeftBtnClick, and the right label '领取' goes to the listener unchanged.
            case 1:
                mBoxLayoutStart.setVisibility(View.GONE);
                mBoxLayoutMoney.setVisibility(View.GONE);
                mBoxLayoutVip.setVisibility(View.VISIBLE);
                mBoxLayoutGoods.setVisibility(View.GONE);
                mBoxLayoutNone.setVisibility(View.GONE);
                mBoxLayoutBtn.setVisibility(View.VISIBLE);

                mBoxTop1.setVisibility(View.VISIBLE);
                mBoxTop2.setVisibility(View.VISIBLE);
                mBoxBtnLeft.setText("赠与他人");
                mBoxBtnRight.setText("领取");
                mBoxPercent.setVisibility(View.GONE);

                if(mBoxTop2!=null){
                    mBoxTop2.startAnimation(operatingAnim);
                }
                mBoxText.setText("");
                break;
            // Money layout with point wording. The button row is hidden, so only the two get
            // buttons act, and they just dismiss.
            case 5:
                mBoxLayoutStart.setVisibility(View.GONE);
                mBoxLayoutMoney.setVisibility(View.VISIBLE);
                mBoxLayoutVip.setVisibility(View.GONE);
                mBoxLayoutGoods.setVisibility(View.GONE);
                mBoxLayoutNone.setVisibility(View.GONE);
                mBoxLayoutBtn.setVisibility(View.GONE);

                mBoxTop1.setVisibility(View.VISIBLE);
                mBoxTop2.setVisibility(View.VISIBLE);
                mBoxPercent.setVisibility(View.GONE);

                if(mBoxTop2!=null){
                    mBoxTop2.startAnimation(operatingAnim);
                }
                mBoxText.setText("");
                // The amount is formatted by DeviceUtils.formatDecimal, and info is non-null here
                // because type was read from it.
                mBoxMoney.setText(DeviceUtils.formatDecimal(dataBean.getInfo().getAmount()));
                mBoxMoneyType.setText("积分");
                mBoxMoneyTitle.setText("恭喜您抽中积分！");
                mBoxMoneyHint.setText("(可在厂价直售区购物)\n1积分=1元钱");
                mBoxMoneyLab1.setText("");
                mBoxMoneyLab2.setText("积分");
                mBoxMoneyType.setText("购买商品");
                break;
            // Goods layout: the left button gets a label but is hidden. The prize is taken through
            // the middle or right button, depending on freight.
            case 3:
                mBoxLayoutStart.setVisibility(View.GONE);
                mBoxLayoutMoney.setVisibility(View.GONE);
                mBoxLayoutVip.setVisibility(View.GONE);
                mBoxLayoutGoods.setVisibility(View.VISIBLE);
                mBoxLayoutNone.setVisibility(View.GONE);
                mBoxLayoutBtn.setVisibility(View.VISIBLE);

                mBoxTop1.setVisibility(View.VISIBLE);
                mBoxTop2.setVisibility(View.VISIBLE);
                mBoxBtnLeft.setText("继续拆盒");
                mBoxBtnLeft.setVisibility(View.GONE);

                // A non-zero freight shows the middle button with the formatted fee; with zero
                // freight the right button shows "领取".
                if ((dataBean.getInfo().getFreight()) != 0) {
                    mBoxBtnMid.setText("支付运费" + DeviceUtils.formatDecimal(dataBean.getInfo().getFreight()) + "元免费领取");
                    mBoxBtnMid.setVisibility(View.VISIBLE);
                }else{
                    mBoxBtnRight.setText("领取");
                    mBoxBtnRight.setVisibility(View.VISIBLE);
                }

                mBoxPercent.setVisibility(View.GONE);
                if(mBoxTop2!=null){
                    mBoxTop2.startAnimation(operatingAnim);
                }
                mBoxText.setText("");
                // The cast requires the context to be an Activity. The check skips the Glide load
                // when that Activity is already destroyed, because Glide refuses loads for
                // destroyed activities.
                if(!DeviceUtils.isActivityDestroyed((Activity) getContext())){
                    // The same placeholder image shows while the picture loads and if the load
                    // fails.
                    Glide.with(getContext())
                            .load(dataBean.getInfo().getPic())
                            .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                            .error(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                            .into(mBoxGoodsImage);
                }
                // Name and formatted price come from the same info object as the picture.
                mBoxGoodsName.setText(dataBean.getInfo().getGoodsName());
                mBoxGoodsPrice.setText(DeviceUtils.formatDecimal(dataBean.getInfo().getPrice()));
                break;
            // Same money layout as types 2 and 5, with cash wording and '元' as the unit label.
            case 4:
                mBoxLayoutStart.setVisibility(View.GONE);
                mBoxLayoutMoney.setVisibility(View.VISIBLE);
                mBoxLayoutVip.setVisibility(View.GONE);
                mBoxLayoutGoods.setVisibility(View.GONE);
                mBoxLayoutNone.setVisibility(View.GONE);
                mBoxLayoutBtn.setVisibility(View.GONE);

                mBoxTop1.setVisibility(View.VISIBLE);
                mBoxTop2.setVisibility(View.VISIBLE);
                mBoxPercent.setVisibility(View.GONE);

                if(mBoxTop2!=null){
                    mBoxTop2.startAnimation(operatingAnim);
                }
                mBoxText.setText("");
                mBoxMoney.setText(DeviceUtils.formatDecimal(dataBean.getInfo().getAmount()));
                mBoxMoneyType.setText("余额");
                mBoxMoneyTitle.setText("恭喜您抽中现金！");
                mBoxMoneyHint.setText("(可充值使用)");
                mBoxMoneyLab1.setText("元");
                mBoxMoneyLab2.setText("现金");
                mBoxMoneyType.setText("可充值使用");
                break;
            // Money layout with voucher wording; as with types 4 and 5, the button row is hidden.
            case 2:
                mBoxLayoutStart.setVisibility(View.GONE);
                mBoxLayoutMoney.setVisibility(View.VISIBLE);
                mBoxLayoutVip.setVisibility(View.GONE);
                mBoxLayoutGoods.setVisibility(View.GONE);
                mBoxLayoutNone.setVisibility(View.GONE);
                mBoxLayoutBtn.setVisibility(View.GONE);

                mBoxTop1.setVisibility(View.VISIBLE);
                mBoxTop2.setVisibility(View.VISIBLE);
                mBoxPercent.setVisibility(View.GONE);

                if(mBoxTop2!=null){
                    mBoxTop2.startAnimation(operatingAnim);
                }
                mBoxText.setText("");
                mBoxMoney.setText(DeviceUtils.formatDecimal(dataBean.getInfo().getAmount()));
                mBoxMoneyType.setText("购物券");
                mBoxMoneyTitle.setText("恭喜您抽中购物券！");
                mBoxMoneyHint.setText("(可在免费商城购物)\n1券=1元钱");
                mBoxMoneyLab1.setText("");
                mBoxMoneyLab2.setText("购物券");
                mBoxMoneyType.setText("购买商品");
                break;
            // Start layout with both top images hidden and the percent view shown. Left '免费拆盒' and
            // right '付费拆盒' are both visible, and these labels are the commands the listener
            // receives.
            case 503:
                mBoxLayoutStart.setVisibility(View.VISIBLE);
                mBoxLayoutMoney.setVisibility(View.GONE);
                mBoxLayoutVip.setVisibility(View.GONE);
                mBoxLayoutGoods.setVisibility(View.GONE);
                mBoxLayoutNone.setVisibility(View.GONE);
                mBoxLayoutBtn.setVisibility(View.VISIBLE);

                mBoxTop1.setVisibility(View.GONE);
                mBoxTop2.setVisibility(View.GONE);

                mBoxBtnLeft.setText("免费拆盒");
                mBoxBtnRight.setText("付费拆盒");
                mBoxBtnLeft.setVisibility(View.VISIBLE);

                mBoxPercent.setVisibility(View.VISIBLE);
                break;
            // Same as 503 except that the left button is hidden, leaving only the right '付费拆盒'
            // command.
            case 614:
                mBoxLayoutStart.setVisibility(View.VISIBLE);
                mBoxLayoutMoney.setVisibility(View.GONE);
                mBoxLayoutVip.setVisibility(View.GONE);
                mBoxLayoutGoods.setVisibility(View.GONE);
                mBoxLayoutNone.setVisibility(View.GONE);
                mBoxLayoutBtn.setVisibility(View.VISIBLE);

                mBoxTop1.setVisibility(View.GONE);
                mBoxTop2.setVisibility(View.GONE);
                mBoxBtnLeft.setText("免费拆盒");
                mBoxBtnRight.setText("付费拆盒");
                mBoxBtnLeft.setVisibility(View.GONE);

                mBoxPercent.setVisibility(View.VISIBLE);
                break;
            // Any other type, including 0 from a missing response or info, shows only the none
            // layout, with the button row and percent view hidden.
            default:
                mBoxLayoutStart.setVisibility(View.GONE);
                mBoxLayoutMoney.setVisibility(View.GONE);
                mBoxLayoutVip.setVisibility(View.GONE);
                mBoxLayoutGoods.setVisibility(View.GONE);
                mBoxLayoutNone.setVisibility(View.VISIBLE);
                mBoxLayoutBtn.setVisibility(View.GONE);

                mBoxTop1.setVisibility(View.GONE);
                mBoxTop2.setVisibility(View.GONE);
                mBoxPercent.setVisibility(View.GONE);
                mBoxText.setText("");
                break;
        }
    }
}
