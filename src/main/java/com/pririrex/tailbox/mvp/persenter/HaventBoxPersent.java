/*
 * Watches the chest lock and door for the fragment and tells it once the chest is closed again.
 * startMontiorChest replaces any previous status reader with a new one and starts reading. That
 * reader's callback releases the reader and calls the view's onDoorLuck on the UI thread when a
 * close is reported. onDeattachView releases the reader when the view goes away. isDoorOrLuckOpen
 * asks the current reader, and also the dw lock helper when the stored chest type is the dw chest.
 */
package com.pririrex.tailbox.mvp.persenter;

import com.pririrex.dw_library.DwLuckHelper;
import com.pririrex.tailbox.device.FactoryType;
import com.pririrex.tailbox.device.chest.BaseChestCall;
import com.pririrex.tailbox.device.chest.aland.DoReadChestStatus;
import com.pririrex.tailbox.ui.fragment.HaventBoxFragment;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.mvp.persenter.base.ManBasePersenter;
import com.draratra.mvplibrary.mvp.IModle;
import com.draratra.utilslib.data.Obj;

public class HaventBoxPersent<M extends IModle> extends ManBasePersenter<HaventBoxFragment, M> {

    /**
     * The one active status reader; startMontiorChest replaces it and onDeattachView releases it.
     */
    private DoReadChestStatus doReadChestStatus;
    private boolean doorOpen = false;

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

    @Override
    public void onDeattachView() {
        super.onDeattachView();
        if (Obj.notNULL(doReadChestStatus)) {
            doReadChestStatus.release();
        }
    }

    public boolean isDoorOrLuckOpen(){
        int chestType = BascSettingInfoDao.getInstance().getSettingInfo().getChestType();
        if (chestType == FactoryType.dwChest.getId()) {
            // For the dw chest, either source reporting open counts as open.
            return DwLuckHelper.getInstance().isOpen() || doReadChestStatus.isDoorOrLuckOpen();
        } else {
            return doReadChestStatus.isDoorOrLuckOpen();
        }
    }

    public void setDoorOpen(boolean doorOpen) {
        this.doorOpen = doorOpen;
    }

    public void startMontiorChest() {
        int chestType = BascSettingInfoDao.getInstance().getSettingInfo().getChestType();
        // Releasing first keeps only one reader running when monitoring is restarted.
        if (Obj.notNULL(doReadChestStatus)) {
            doReadChestStatus.release();
        }
        // One-element holder so the callback can release the exact reader it was built for, even
        // after a later call has replaced the field.
        final DoReadChestStatus[] self = new DoReadChestStatus[1];
        doReadChestStatus = self[0] = new DoReadChestStatus(new BaseChestCall() {
            @Override
            public void onChestStatus(boolean luckOpen, boolean close, boolean isConnect) {
                super.onChestStatus(luckOpen, close, isConnect);
                // only the dw chest reports closing through this status callback
                if (!luckOpen && !isConnect && chestType == FactoryType.dwChest.getId()
                        && !DwLuckHelper.getInstance().isOpen()) {
                    onChestCloseStatus(true);
                }
            }

            @Override
            public void onChestCloseStatus(boolean isClose) {
                if (isClose) {
                    // The reader is released before the view is notified, so another
                    // startMontiorChest call is needed to watch the chest again.
                    self[0].release();

                    runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                getV().onDoorLuck();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }
        });

        doReadChestStatus.readLuckStatus();
    }



}
