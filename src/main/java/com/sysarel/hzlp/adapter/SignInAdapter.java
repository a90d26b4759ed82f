/*
 * Renders a run of sign-in days. Each cell has a month.day label, an icon chosen by status, and
 * connectors before and after it; these are hidden at the edges of each group of seven positions
 * and after the last item.
 */
package com.sysarel.hzlp.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sysarel.hzlp.R;

import app.http.response.SignInResponse;

import java.util.List;

public class SignInAdapter extends BaseQuickAdapter<SignInResponse.SignInDay, BaseViewHolder> {

    public SignInAdapter(List<SignInResponse.SignInDay> data) {
        super(R.layout.item_signin, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, SignInResponse.SignInDay t) {
        RoundedImageView imageView = baseViewHolder.findView(R.id.item_signin_image);
        // The day must have at least three hyphen-separated parts or the indexing throws
        // ArrayIndexOutOfBoundsException; parts A-B-C show as "B.C".
        String[] day = t.getDay().split("-");
        baseViewHolder.setText(R.id.item_signin_date, day[1] + "." + day[2]);
        // Status 0 and 1 have their own icons; every other status shares daka2.
        if (t.getStatus() == 0) {
            imageView.setImageResource(R.drawable.daka1);
        } else if (t.getStatus() == 1) {
            imageView.setImageResource(R.drawable.daka3);
        } else {
            imageView.setImageResource(R.drawable.daka2);
        }
        View viewUp = baseViewHolder.findView(R.id.item_signin_up);
        View viewDown = baseViewHolder.findView(R.id.item_signin_down);
        // Positions 0, 7, 14 start a group of seven and get no incoming connector.
        if (baseViewHolder.getLayoutPosition() % 7 == 0) {
            viewUp.setVisibility(View.GONE);
        } else {
            viewUp.setVisibility(View.VISIBLE);
        }
        // Positions 6, 13, 20 close a group, as does the last item. With 10 items, positions 6 and
        // 9 drop it; position 0 gives -6 in Java, so it is not matched.
        if ((baseViewHolder.getLayoutPosition() - 6) % 7 == 0 || baseViewHolder.getLayoutPosition() == getData().size() - 1) {
            viewDown.setVisibility(View.GONE);
        } else {
            viewDown.setVisibility(View.VISIBLE);
        }
    }
}
