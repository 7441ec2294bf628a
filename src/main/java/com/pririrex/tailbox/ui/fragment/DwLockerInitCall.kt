/*
 * Forwards the success, failure or timeout of a lock initialization request to the matching task
 * of the owning SettingDialog, run on its activity's UI thread.
 */
package com.pririrex.tailbox.ui.fragment

import com.pririrex.dw_library.funs.bean.InitalLockResult
import com.pririrex.dw_library.funs.call.InitalLuckCall
import com.draratra.logger.log.Logger

class DwLockerInitCall(val dialog: SettingDialog) : InitalLuckCall() {

    override fun onSuccess(initalLockResult: InitalLockResult) {
        super.onSuccess(initalLockResult)
        // Each callback calls super first and needs dialog.activity to be non-null, or the !!
        // throws.
        dialog.activity!!.runOnUiThread(dialog.InitSuccessTask())
    }

    override fun onFaile(s: String) {
        super.onFaile(s)
        Logger.e(s)
        dialog.activity!!.runOnUiThread(dialog.InitFailTask())
    }

    override fun onTimeOut(msg: String) {
        super.onTimeOut(msg)
        Logger.e("onTimeOut:$msg")
        dialog.activity!!.runOnUiThread(dialog.InitTimeoutTask())
    }

}
