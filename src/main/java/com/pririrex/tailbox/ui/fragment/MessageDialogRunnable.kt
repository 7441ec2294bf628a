/*
 * Closes the wait dialog, then shows message s in a prompt whose OK button reveals the host button
 * and whose Cancel button reselects the last chest.
 */
package com.pririrex.tailbox.ui.fragment

import com.kongzue.dialog.v3.MessageDialog

class MessageDialogRunnable constructor(
    val dialog: SettingDialog, val s: String
) : Runnable {
    override fun run() {
        dialog.cancelWaitdialog()
        MessageDialog.show(dialog.activity!!, "提示", s)
            .setCancelButton("取消", MessageDialogCancelListener(this))
            .setOkButton("确定", MessageDialogOkListener(this)).show()
    }

}
