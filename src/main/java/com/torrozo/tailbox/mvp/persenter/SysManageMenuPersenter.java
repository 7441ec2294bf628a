/*
 * Presenter for the system management menu fragment that only answers the base class's prepare
 * events, asking the view to set its helper message and its top bar while printing and swallowing
 * any exception the view throws.
 */
package com.torrozo.tailbox.mvp.persenter;

import com.pririrex.tailbox.ui.fragment.SysManageMenuFragment;
import com.torrozo.tailbox.mvp.persenter.base.ManBasePersenter;
import com.draratra.mvplibrary.mvp.IModle;

public class SysManageMenuPersenter<M extends IModle> extends ManBasePersenter<SysManageMenuFragment, M> {
    @Override
    protected void prepareSetHelper() {
        try {
            getV().setHelperMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareSetTitel() {
        try {
            getV().changeTopBranch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
