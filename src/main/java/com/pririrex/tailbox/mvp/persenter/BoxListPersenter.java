/*
 * Presenter for BoxListFragment that watches a chest's door and lock state and tells the fragment
 * once everything is closed. startMontiorChest builds a DoReadChestStatus reader with a callback,
 * releases any earlier reader, and starts the new one. On the first closed report the callback
 * releases its reader and posts onDoorLuck to the UI thread. isDoorOrLuckOpen queries the same
 * reader and, for the dwChest type, also checks the separate bolt state in DwLuckHelper.
 */
package com.pririrex.tailbox.mvp.persenter;

import com.pririrex.dw_library.DwLuckHelper;
import com.pririrex.tailbox.device.FactoryType;
import com.pririrex.tailbox.device.chest.BaseChestCall;
import com.pririrex.tailbox.device.chest.aland.DoReadChestStatus;
import com.pririrex.tailbox.ui.fragment.BoxListFragment;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.mvp.persenter.base.ManBasePersenter;
import com.draratra.mvplibrary.mvp.IModle;
import com.draratra.mvplibrary.utils.RxUtils;

public class BoxListPersenter extends ManBasePersenter<BoxListFragment, IModle> {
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

    /**
     * Current reader, replaced on each startMontiorChest call and read by isDoorOrLuckOpen.
     */
    DoReadChestStatus doReadChestStatus;
    public void startMonitor(){

    };

    /**
     * Reads the chest type once here, so a settings change only takes effect on the next call.
     * Each call releases and replaces the previous reader.
     */
    public void startMontiorChest() {
        int chestType = BascSettingInfoDao.getInstance().getSettingInfo().getChestType();
        if (doReadChestStatus != null) {
            doReadChestStatus.release();
        }
        // The one-element array lets the callback refer to the reader it belongs to, so a close
        // report releases that reader even if the field has since been replaced by a newer one.
        final DoReadChestStatus[] self = new DoReadChestStatus[1];
        doReadChestStatus = self[0] = new DoReadChestStatus(new BaseChestCall() {
            @Override
            public void onChestStatus(boolean doorLuck, boolean oppointLock, boolean boltOpen) {
                // For the dwChest type, the close callback fires here only when door lock, bolt
                // flag and the DwLuckHelper bolt all report closed.
                super.onChestStatus(doorLuck, oppointLock, boltOpen);
                //DwLuckHelper.getInstance().isOpen() 东为锁舌开关状态，直接读取锁舌状态
                if (!doorLuck && !boltOpen && chestType == FactoryType.dwChest.getId() && !DwLuckHelper.getInstance().isOpen()) {
                    //东为锁舌 ， 门锁、磁铁 都为关闭状态，直接回调锁柜为关闭的状态
                    onChestCloseStatus(true);
                }
            }

            @Override
            public void onChestCloseStatus(boolean close) {
                // Releasing the reader first makes the close notification one-shot; a false value
                // is ignored.
                if(close){//门锁、磁铁 全部为关闭状态的回调，回调到界面，
                    self[0].release();
                    RxUtils.runOnui(() -> {
                        try {
                            getV().onDoorLuck();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        });
        // Starts the reader only after the previous one has been released.
        doReadChestStatus.readLuckStatus();//启动监听读取锁舌门锁 门磁的状态
    }

    //锁柜的门磁、门锁 状态
    //然后是，判断，当前为东为，则再判断东为的锁舌是否为打开
    public boolean isDoorOrLuckOpen() {
        int chestType = BascSettingInfoDao.getInstance().getSettingInfo().getChestType();
        //东为 则读取东为的锁舌
        if (chestType == FactoryType.dwChest.getId()) {
            // This dereferences doReadChestStatus, so startMontiorChest must have run first;
            // either source reporting open counts as open.
            return DwLuckHelper.getInstance().isOpen() || doReadChestStatus.isDoorOrLuckOpen();
        } else {
            return doReadChestStatus.isDoorOrLuckOpen();
        }
    }
}
