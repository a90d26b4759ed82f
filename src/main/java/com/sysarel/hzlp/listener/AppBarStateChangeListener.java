/*
 * Turns the vertical offsets reported by AppBarLayout into three coarse states. It calls the
 * subclass's onStateChanged only when the new state differs from the one stored in currentState,
 * so repeated offsets within one state fire nothing.
 */
package com.sysarel.hzlp.listener;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts as IDLE, so a first offset of 0 reports EXPANDED while a first mid-scroll offset
     * reports nothing.
     */
    public State currentState = State.IDLE;

    /**
     * State枚举
     */
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // An offset of 0 means fully expanded. An absolute value that reaches getTotalScrollRange
        // means fully collapsed, e.g. -300 with a range of 300; anything in between is IDLE.
        if (i == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            currentState = State.COLLAPSED;
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            currentState = State.IDLE;
        }
    }

    /**
     * 监听折叠（收缩/关闭）状态
     * @param appBarLayout 布局
     * @param state 状态
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
