/*
 * Binds team member records to item_fan_info rows: an identity badge, account text, formatted
 * totals, member counts and a level label. Identity and level are integer codes, and convert maps
 * each one to a fixed label.
 */
package com.sysarel.hzlp.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.sysarel.hzlp.R;

import app.http.response.TeamInfoResponse;
import app.screen.DeviceUtils;

import java.util.List;

public class FansAdapter extends BaseQuickAdapter<TeamInfoResponse.FansMember, BaseViewHolder> {
    public FansAdapter(List<TeamInfoResponse.FansMember> data) {
        super(R.layout.item_fan_info, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TeamInfoResponse.FansMember item) {
        ShapeTextView mTvIdentity = helper.findView(R.id.mTvIdentity);
        // Identity 0 hides the badge. Identity 2 shows one label, and any other non-zero value,
        // such as 1 or 3, shows the other.
        if (item.getIdentity() == 0) {
            mTvIdentity.setVisibility(View.GONE);
        } else {
            mTvIdentity.setVisibility(View.VISIBLE);
            if (item.getIdentity() == 2) {
                mTvIdentity.setText("分红合伙人");
            } else {
                mTvIdentity.setText("一级功勋");
            }
        }
        helper.setText(R.id.mTvNickname, item.getNickname());
        helper.setText(R.id.mTvUsername, item.getUsername());
        helper.setText(R.id.mTvRegisterTime, item.getRegisterTime());
        // The two totals are turned into strings and passed through DeviceUtils.formatNumber,
        // while the three counts are shown as plain integers.
        helper.setText(R.id.mTvSingleProduct, DeviceUtils.formatNumber(item.getSelfTotal() + ""));
        helper.setText(R.id.mTvTotalTeamPerformance, DeviceUtils.formatNumber(item.getTeamTotal() + ""));
        helper.setText(R.id.mTvDirectNum, item.getDirecCount() + "");
        helper.setText(R.id.mTvTeamNum, item.getAllAgentCount() + "");
        helper.setText(R.id.mTvIrectGeneration, item.getAgentCount() + "");
        TextView mTvLevel = helper.findView(R.id.mTvLevel);
        // Levels 1 to 7 and 100 have their own labels. Every other value, including 0 and 8 to 99,
        // falls to the default label.
        switch (item.getLevel()) {
            case 1:
                mTvLevel.setText("代理商");
                break;
            case 2:
                mTvLevel.setText("店主");
                break;
            case 3:
                mTvLevel.setText("一星店主");
                break;
            case 4:
                mTvLevel.setText("二星店主");
                break;
            case 5:
                mTvLevel.setText("三星店主");
                break;
            case 6:
                mTvLevel.setText("四星店主");
                break;
            case 7:
                mTvLevel.setText("五星店主");
                break;
            case 100:
                mTvLevel.setText("会员");
                break;
            default:
                mTvLevel.setText("游客");
                break;
        }

    }
}
