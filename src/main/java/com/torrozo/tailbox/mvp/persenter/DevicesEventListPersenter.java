/*
 * Presenter for the device-event list fragment. It fills in the base class's setup hooks by asking
 * the view to set its helper text and change its top title. Exceptions from either call are
 * printed and dropped so the screen still opens.
 */
package com.torrozo.tailbox.mvp.persenter;

import com.pririrex.tailbox.ui.fragment.DevicesEventListFragment;
import com.torrozo.tailbox.mvp.persenter.base.ManBasePersenter;
import com.draratra.mvplibrary.mvp.base.BaseModle;

public class DevicesEventListPersenter<M extends BaseModle> extends ManBasePersenter<DevicesEventListFragment, M> {


    /**
     * Runs through the base presenter's setup; any exception from the view is printed and then
     * ignored.
     */
    @Override
    protected void prepareSetHelper() {
        try{
            getV().setHelperMessage();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected void prepareSetTitel() {
        try{
            getV().changeTopBranch();
        }catch (Exception e){
            e.printStackTrace();
        }
    }





}
