// Stand-in for TitleBar (com.hjq.bar): not served by Maven Central; only the members this app calls.
package com.hjq.bar;

public interface OnTitleBarListener {
    void onLeftClick(TitleBar titleBar);

    void onTitleClick(TitleBar titleBar);

    void onRightClick(TitleBar titleBar);
}
