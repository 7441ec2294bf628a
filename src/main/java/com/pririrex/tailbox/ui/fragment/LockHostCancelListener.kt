/*
 * Cancel button of the lock initialization prompt: returns the settings dialog to its previously
 * selected chest.
 */
package com.pririrex.tailbox.ui.fragment

import android.view.View
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog

class LockHostCancelListener(private val call: InputLockHostCall) : OnDialogButtonClickListener {
    override fun onClick(dialog: BaseDialog?, v: View?): Boolean {
        call.dialog.selectLastChest()
        return false
    }
}
