/*
 * Cancel button of the message prompt built by MessageDialogRunnable: returns the settings dialog
 * to its previously selected chest.
 */
package com.pririrex.tailbox.ui.fragment

import android.view.View
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog

class MessageDialogCancelListener(private val runnable: MessageDialogRunnable) :
    OnDialogButtonClickListener {
    override fun onClick(dialog: BaseDialog?, v: View?): Boolean {
        runnable.dialog.selectLastChest()
        return false
    }

}
