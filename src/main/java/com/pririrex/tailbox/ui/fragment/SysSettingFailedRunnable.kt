/*
 * Shows a short toast with a fixed message through the application context of the call's dialog
 * activity.
 */
package com.pririrex.tailbox.ui.fragment

import com.draratra.utilslib.ui.ToastTools

class SysSettingFailedRunnable(private val call: SysSettingPasswordCall) : Runnable {
    override fun run() {
        ToastTools.showShort(call.dialog.activity!!.applicationContext, "密码错误")
    }
}
