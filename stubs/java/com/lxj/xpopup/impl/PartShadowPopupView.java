// Stand-in for XPopup (com.lxj.xpopup): not served by Maven Central; only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Shows its layout right below the builder's atView, with the shadow only over the part of the
 * window below that view; a tap anywhere outside the layout dismisses it.
 */
public class PartShadowPopupView extends BasePopupView {
    private FrameLayout shadowContainer;

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        shadowContainer = new FrameLayout(getContext());
        if (Boolean.TRUE.equals(popupInfo.hasShadowBg)) {
            shadowContainer.setBackgroundColor(0x7F000000);
        }
        addView(shadowContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout container = new FrameLayout(getContext());
        shadowContainer.addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        inflateImplView(container);
    }

    @Override
    protected void onShow() {
        super.onShow();
        post(this::placeBelowAtView);
    }

    private void placeBelowAtView() {
        View atView = popupInfo.atView;
        // Without atView the layout stays at the top here, unlike XPopup, which throws.
        if (atView == null) {
            return;
        }
        int[] anchor = new int[2];
        int[] self = new int[2];
        atView.getLocationOnScreen(anchor);
        getLocationOnScreen(self);
        LayoutParams params = (LayoutParams) shadowContainer.getLayoutParams();
        int top = Math.max(0, anchor[1] + atView.getHeight() - self[1]);
        if (params.topMargin != top) {
            params.topMargin = top;
            shadowContainer.setLayoutParams(params);
        }
    }
}
