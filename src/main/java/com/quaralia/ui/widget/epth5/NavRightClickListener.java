/*
 * Callbacks for the more and close buttons of EPTH5NavRightView, one method for each.
 */
package com.quaralia.ui.widget.epth5;

/**
 * 小程序导航栏右侧“更多”“关闭”按钮的点击
 */
public interface NavRightClickListener {
    void onMoreClick();

    void onCloseClick();
}
