/*
 * Supplies the activity_config_devices layout to the presenter-based base activity, leaving
 * presenter type P to callers.
 */
package com.pririrex.tailbox.ui.active

import com.pririrex.tailbox.R
import com.draratra.mvplibrary.mvp.base.BaseActivity
import com.draratra.mvplibrary.mvp.base.BasePresenter

class TActivity<P : BasePresenter<*,*>> : BaseActivity<P>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_config_devices
    }
}
