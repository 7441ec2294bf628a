/*
 * OK button of the lock initialization prompt: starts initializing the lock with the call's
 * lockid, which may be null.
 */
package com.pririrex.tailbox.ui.fragment

import android.view.View
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog

class LockHostOkListener(private val call: InputLockHostCall) : OnDialogButtonClickListener {
    override fun onClick(dialog: BaseDialog?, v: View?): Boolean {
        call.dialog.initDwLocker(call.lockid)
        return false
    }
}
