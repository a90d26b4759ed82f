/*
 * Binds bonus records into list rows. Each row shows the usdt and point amounts with a leading
 * plus sign, a nickname, the source user passed through DeviceUtils.maskString, and a rank label
 * picked from the item's level.
 */
package com.sysarel.hzlp.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sysarel.hzlp.R;

import app.http.response.BonusListResponse;
import app.screen.DeviceUtils;

import java.util.List;

public class RewardAdapter extends BaseQuickAdapter<BonusListResponse.BonusItem, BaseViewHolder> {

    private String type;
    public RewardAdapter(List<BonusListResponse.BonusItem> data,String type){
        super(R.layout.item_reward, data);
        this.type=type;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BonusListResponse.BonusItem t) {
        baseViewHolder.setText(R.id.item_reward_money,"+"+t.getUsdt());
        baseViewHolder.setText(R.id.item_reward_point,"+"+t.getPoint());
        baseViewHolder.setText(R.id.item_reward_name,t.getNickname());
        baseViewHolder.setText(R.id.item_reward_user, DeviceUtils.maskString(t.getSourceUser(),3,4));
        TextView tv=baseViewHolder.findView(R.id.item_reward_level);
        // Level 100 maps to 会员, and 1 through 7 map to the agent and shop-owner tiers. Any other
        // value, such as 0 or 8, falls to the default 游客 label, so every bind writes a label and a
        // recycled row never keeps its old text.
        switch (t.getLevel()){
            case 100:
                tv.setText("会员");
                break;
            case 1:
                tv.setText("代理商");
                break;
            case 2:
                tv.setText("店主");
                break;
            case 3:
                tv.setText("一星店主");
                break;
            case 4:
                tv.setText("二星店主");
                break;
            case 5:
                tv.setText("三星店主");
                break;
            case 6:
                tv.setText("四星店主");
                break;
            case 7:
                tv.setText("五星店主");
                break;
            default:
                tv.setText("游客");
        }
    }
}
