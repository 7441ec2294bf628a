/*
 * Reacts to the factory settings password check: a match switches the SettingDialog to factory
 * settings, and a mismatch shows a toast.
 */
package com.pririrex.tailbox.ui.fragment

import com.pririrex.tailbox.constant.SettingType
import com.pririrex.tailbox.ui.custom.dialog.BasePasswordDialog
import com.draratra.mvplibrary.utils.RxUtils

class FactorySettingPasswordCall constructor(val dialog: SettingDialog) :
    BasePasswordDialog.OnPassMatchCall {
    override fun onSuccess() {
        dialog.changeSettingType(SettingType.factory)
    }

    /**
     * The entered text is not used.
     */
    override fun onFailed(text: String) {
        RxUtils.runOnui(FactorySettingFailedRunnable(this))
    }

}
