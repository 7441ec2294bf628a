/*
 * Presenter for the box-binding fragment. It fills in the base class's two setup hooks by asking
 * the view to set its helper text and its top title. Any exception from these calls is printed and
 * dropped, so setup carries on.
 */
package com.torrozo.tailbox.mvp.persenter;

import com.pririrex.tailbox.ui.fragment.BoxBindFragment;
import com.torrozo.tailbox.mvp.persenter.base.ManBasePersenter;
import com.draratra.mvplibrary.mvp.base.BaseModle;

public class BoxBindPersenter<M extends BaseModle> extends ManBasePersenter<BoxBindFragment, M> {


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
