/*
 * When the host step is reached, this asks the user whether to initialize the lock identified by
 * lockid. Confirming starts initialization, and declining or cancelling reselects the last chest.
 */
package com.pririrex.tailbox.ui.fragment

import com.pririrex.tailbox.helper.DialogHelper
import com.kongzue.dialog.v3.MessageDialog

class InputLockHostCall constructor(
    val dialog: SettingDialog,  val lockid: String?
) : DialogHelper.HostCall<SettingDialog>() {
    override fun onHost() {
        MessageDialog.show(dialog.activity!!, "提示", "锁具未初始化，是否初始化")
            .setCancelButton("取消", LockHostCancelListener(this))
            .setOkButton("确定", LockHostOkListener(this)).show()
    }

    override fun onCancel() {
        dialog.selectLastChest()
    }

}
