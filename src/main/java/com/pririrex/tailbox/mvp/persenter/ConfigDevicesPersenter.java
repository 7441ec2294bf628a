/*
 * Generic presenter that binds ConfigDevicesActivity to a BaseModle model and adds nothing to
 * BasePresenter.
 */
package com.pririrex.tailbox.mvp.persenter;

import com.pririrex.tailbox.ui.active.ConfigDevicesActivity;
import com.draratra.mvplibrary.mvp.base.BaseModle;
import com.draratra.mvplibrary.mvp.base.BasePresenter;

public class ConfigDevicesPersenter<M extends BaseModle> extends BasePresenter<ConfigDevicesActivity,M> {
}
