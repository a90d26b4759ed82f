/*
 * Binds ranking rows: a rank badge or number by position, nickname, avatar, a head count and an
 * expected bonus. The type string passed to the constructor decides whether the identity title
 * line shows at all. Each item's identity picks the title text and whether the identity icon
 * appears. Because rank comes from layout position, the list order is the ranking order.
 */
package com.sysarel.hzlp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sysarel.hzlp.R;

import app.http.response.BonusResponse;
import app.screen.DeviceUtils;

import java.util.List;

public class PKAdapter extends BaseQuickAdapter<BonusResponse.RankItem, BaseViewHolder> {
    /**
     * Checked with contains in every bind, so the constructor argument must not be null.
     */
    private String type = "";

    public PKAdapter(List<BonusResponse.RankItem> data, String type) {
        super(R.layout.adapter_bonus, data);
        // Overwrites the "" default; it is fixed for the adapter's lifetime.
        this.type = type;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BonusResponse.RankItem rankItem) {
        TextView tv_rank_no = baseViewHolder.findView(R.id.tv_rank_no);
        RoundedImageView riv_rank_head = baseViewHolder.findView(R.id.riv_rank_head);
        TextView tv_head_title = baseViewHolder.findView(R.id.tv_head_title);
        TextView tv_reward = baseViewHolder.findView(R.id.tv_reward);
        TextView tv_title = baseViewHolder.findView(R.id.tv_title);
        ImageView iv_identity_icon = baseViewHolder.findView(R.id.iv_identity_icon);
        TextView tv_rank_sum = baseViewHolder.findView(R.id.tv_rank_sum);

        // The title line shows only when type contains the first-tier merit label; otherwise
        // identity text is written to a hidden view.
        if (type.contains("一级功勋")) {
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }

        // Identity 0 and unknown values have no title, so the text is cleared first for a
        // recycled row.
        tv_title.setText("");
        // Only identity 2 shows the identity icon; 0, 1 and unknown values hide it.
        switch (rankItem.getIdentity()) {
            case 0:
                iv_identity_icon.setVisibility(View.GONE);

                break;
            case 1:
                tv_title.setText("一级功勋");
                iv_identity_icon.setVisibility(View.GONE);
                break;
            case 2:
                tv_title.setText("分红合伙人");
                iv_identity_icon.setVisibility(View.VISIBLE);
                break;
            default:
                iv_identity_icon.setVisibility(View.GONE);
                break;
        }

        // The top three positions use a coloured badge with no number text (cleared for a recycled
        // row); from position 3 the badge is cleared and the rank is position + 1, e.g. position 3
        // shows "4".
        tv_rank_no.setText("");
        // Rank comes from layout position, not from a field on the item.
        switch (baseViewHolder.getLayoutPosition()) {
            case 0:

                tv_rank_no.setBackgroundResource(R.drawable.ic_rank_yellow);
                break;
            case 1:

                tv_rank_no.setBackgroundResource(R.drawable.ic_rank_green);
                break;
            case 2:
                tv_rank_no.setBackgroundResource(R.drawable.ic_rank_blue);
                break;
            default:
                // Clearing the background removes a top-three badge left on a recycled row.
                tv_rank_no.setBackground(null);
                tv_rank_no.setText((baseViewHolder.getLayoutPosition() + 1) + "");
                break;
        }
        tv_head_title.setText(rankItem.getNickname());
        if (!DeviceUtils.isActivityDestroyed((Activity) getContext()))
            Glide.with(getContext()).load(rankItem.getIcon())
                    .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                    .error(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                    .into(riv_rank_head);
        // The head count gets the "人" suffix, so 12 shows as "12人".
        tv_rank_sum.setText(rankItem.getCount() + "人");
        // A prediction that formats to "0.00" leaves the reward empty. Otherwise, for example, "8"
        // formats and is shown after the expected-bonus prefix.
        if (DeviceUtils.formatNumber(rankItem.getPredict()).equals("0.00")) {
            tv_reward.setText("");
        } else {
            tv_reward.setText("预计获得奖金" + DeviceUtils.formatNumber(rankItem.getPredict()));
        }
    }
}
