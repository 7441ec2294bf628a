/*
 * Runs a single unlock of the chest lock for the currently authorised user and tracks whether that
 * lock is open. openChest checks three guards, then openLuck builds a fresh ChestOp. That
 * ChestOp's callbacks in MyChestCall announce the result, record an operation event and clear the
 * opening flag. For the dw factory type the lock state comes from DwLuckHelper. For other types it
 * comes from the luckClosed flag, which onBordStatus updates from board status events delivered on
 * the main thread through EventBus.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.dw_library.DwLuckHelper;
import com.pririrex.protocol.base.BaseBitStatusInfo;
import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.bean.eventbean.EventReOpenStatusBean;
import com.pririrex.tailbox.device.FactoryType;
import com.pririrex.tailbox.device.op.ChestOp;
import com.pririrex.tailbox.http.EventApiHelper;
import com.torrozo.tailbox.helper.TextSpeak;
import com.draratra.logger.log.Logger;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReOpenChestHelper {
    /**
     * Created eagerly when the class loads, so the constructor's EventBus registration holds for
     * the whole process even if getInstance is never called.
     */
    static ReOpenChestHelper openChestHelper=new ReOpenChestHelper();
    private ChestOp chestOp;
    /**
     * Set by openLuck and cleared by the opened, failed and cancel callbacks; while it is true,
     * openChest refuses a second unlock.
     */
    boolean opening=false;
    /**
     * Starts true, so before the first status event a non-dw lock reports closed and unlocking is
     * allowed.
     */
    boolean luckClosed = true;
    private ReOpenChestHelper(){
        EventBus.getDefault().register(this);
    }
    public static ReOpenChestHelper getInstance(){
        return openChestHelper;
    }

    public boolean isOpening() {
        return opening;
    }

    public void openChest(){
        if(opening){
            Logger.e("开锁中");
            TextSpeak.speak("开锁中请稍后");
            return;
        }
        if(!UserOpHelper.getInstance().isAuthOpUser()){
            Logger.e("当前验证人员为空");
            TextSpeak.speak("当前验证人员为空");
            return;
        }
        if(isOpen()){
            Logger.e("门锁打开状态，请勿重复开锁");
            TextSpeak.speak("锁已打开，请勿重复开锁");
            return;
        }
        openLuck();
    }

    private void openLuck() {
        opening=true;
        TextSpeak.speak("开锁中,请稍后");
        // Any previous ChestOp is cancelled and dropped before a new one is built, so at most one
        // operation holds callbacks at a time.
        cancelChest();
        chestOp=new ChestOp(null,FactoryType.factoryType(AppConfig.chestFactoryType()),new MyChestCall());
        chestOp.setHvDialog(false);
        chestOp.setOnlyOpenLuck(true);
        chestOp.openChest();
    }

    private void cancelChest() {
        if(Obj.notNULL(chestOp)){
            chestOp.cancel();
        }
        chestOp=null;
    }
    private class MyChestCall implements ChestOp.ChestOpCall{

        @Override
        public void onChestOpend() {
            TextSpeak.speak("锁已打开");
            EventApiHelper.addOperationEvent(true, UserOpHelper.getInstance().getAuthUserMap(), System.currentTimeMillis(), System.currentTimeMillis(), 0);
            opening=false;
            // Releases the ChestOp once the result is reported, whereas onChestCancel only clears
            // the flag and leaves chestOp for the next openLuck to cancel.
            cancelChest();
        }

        @Override
        public void onPauseTimeOut() {

        }

        @Override
        public void onChestCancel() {
            opening=false;
        }

        @Override
        public void onChestFailed() {
            EventApiHelper.addOperationEvent(true, UserOpHelper.getInstance().getAuthUserMap(), System.currentTimeMillis(), System.currentTimeMillis(), 0);
            TextSpeak.speak("开锁失败");
            opening=false;
            cancelChest();
        }

    }

    private void waitOpenResult(){
        DoorOpenStatusHelper.getInstance().waitDoorOpen(20, new DoorOpenStatusHelper.DoorStatusCall() {
            @Override
            public void onWaitTimeOut() {
                Logger.e("开锁超时");
                TextSpeak.speak("开锁超时,请重试");
                opening=false;
            }

            @Override
            public void onDoorOpen(boolean open) {
                opening=false;
                Logger.e(open?"当前门已打开":"当前门状态关闭");
                if(open) {
                    TextSpeak.speak("门已打开");
                }else{
                    TextSpeak.speak("门未开启");
                }
            }
        });
    }
    private boolean isOpen(){
        if(AppConfig.chestFactoryType()==FactoryType.dwChest.getId()){
            return DwLuckHelper.getInstance().isOpen();
        }else {
            // Open means any status other than the exact closed pattern recorded by onBordStatus.
            return !luckClosed;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBordStatus(EventReOpenStatusBean reOpenStatusBean){
        if(Obj.isNULL(reOpenStatusBean)){
            return;
        }
        ReadExtendStatusReturn extendStatusReturn=reOpenStatusBean.getStatusReturn();
        if(Obj.isNULL(extendStatusReturn)){
            return;
        }
        // The status is applied after a 100 ms delay; null events, or events without a status
        // return, are dropped above and leave luckClosed unchanged.
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                BaseBitStatusInfo statusInfoluck=extendStatusReturn.status(ReadExtendStatusReturn.HardwareType.DOOR_LUCK_);
                int chest_close=statusInfoluck.getStatus(1);
                int chest_open=statusInfoluck.getStatus(0);
                // Closed only when bit 1 reads 0 and bit 0 reads 1. For example, 0 and 1 gives
                // closed, while 1 and 0, or both 0, gives open.
                luckClosed=0==chest_close&&1==chest_open;
            }
        },100);
    }
}
