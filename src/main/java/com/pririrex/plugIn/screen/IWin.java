/*
 * Window that can be shown, hidden, released and give its root view.
 */
package com.pririrex.plugIn.screen;

import android.view.View;

/**
 * 屏保或者防休眠
 *
 */
public interface IWin {
    /**
     * 显示屏保或者防休眠 。
     */
    void show();

    /**
     * 隐藏屏保或者防休眠
     */
    void hide();

    void release();

    View getRootView();
}
