/*
 * OK button of the message prompt built by MessageDialogRunnable: tells the settings dialog to
 * show its host button.
 */
package com.pririrex.tailbox.ui.fragment

import android.view.View
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog

class MessageDialogOkListener(private val runnable: MessageDialogRunnable) :
    OnDialogButtonClickListener {
    override fun onClick(dialog: BaseDialog?, v: View?): Boolean {
        runnable.dialog.showDwHostButton()
        return false
    }
}
