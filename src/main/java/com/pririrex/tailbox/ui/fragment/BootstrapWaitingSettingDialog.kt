/*
 * Small handle that lets the settings panel close the shared WaitDialog and be told when it has
 * closed.
 */
package com.pririrex.tailbox.ui.fragment

import android.app.Activity
import com.kongzue.dialog.v3.WaitDialog

/**
 * @describe 配置面板的等待框：显示的是 SettingDialog.waitDialog 在 activity 上弹出的 WaitDialog，
 * doDismiss 关掉它并回调关闭监听（每次关闭都回调）
 */
class BootstrapWaitingSettingDialog(@Suppress("UNUSED_PARAMETER") activity: Activity?) {
    private var onDismissListener: (() -> Unit)? = null

    /**
     * A later call replaces the earlier listener; only one is kept.
     */
    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    fun doDismiss() {
        // Dismisses whatever WaitDialog is showing, even one opened elsewhere, and calls the
        // listener even when no dialog was up.
        WaitDialog.dismiss()
        onDismissListener?.invoke()
    }
}
