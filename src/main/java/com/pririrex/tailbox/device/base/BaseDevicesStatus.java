/*
 * Base for listeners that receive board status replies from the default EventBus and pass parts of
 * each reply to subclass hooks. The constructor registers the instance, so every subclass is
 * subscribed from construction. Replies are handled only while read is true, which a subclass sets
 * when it requests status. Each reply is split into lock status, input/standby status and the
 * per-interface board list. Each hook is wrapped separately, so an exception in one does not skip
 * the others.
 */
package com.pririrex.tailbox.device.base;

import com.pririrex.protocol.base.BaseBitStatusInfo;
import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordReadProtocal;
import com.pririrex.tailbox.bean.eventbean.EventDoReadStatusBean;
import com.draratra.utilslib.data.Obj;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseDevicesStatus {
    /**
     * When true, the listener handles exactly one reply and then unregisters itself.
     */
    public boolean onlyOn = false;
    public boolean read = false;
    /**
     * Request timestamp set by subclasses; a handled reply resets it to 0.
     */
    public long readTime = 0;
    public long timeOut = 10;

    public BaseDevicesStatus() {
        EventBus.getDefault().register(this);
    }

    public BaseDevicesStatus(boolean onlyOn) {
        this();
        this.onlyOn = onlyOn;
    }

    /**
     * A high priority makes EventBus deliver this subscriber before lower-priority subscribers of
     * the same event type.
     */
    @Subscribe(priority = 10000)
    public void onBordStatus(EventDoReadStatusBean eventReadStatusBean) {
        ReadExtendStatusReturn statusReturn = eventReadStatusBean.getStatusReturn();
        if (Obj.isNULL(statusReturn)) return;
        // Replies that arrive while no read is pending are dropped here, after the null check.
        if (!read) return;
        readTime = 0;
        //读取锁状态
        BaseBitStatusInfo baseBitStatusInfo = statusReturn.status(ReadExtendStatusReturn.HardwareType.DOOR_LUCK_);
        try {
            onChestLuckStatus(baseBitStatusInfo,statusReturn.getSendTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseBitStatusInfo input_status = statusReturn.status(ReadExtendStatusReturn.HardwareType.INPUT_STATUS);
        BaseBitStatusInfo standby = statusReturn.status(ReadExtendStatusReturn.HardwareType.STANDBY);
        try {
            onIsoStatus(input_status, standby);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<InterfaceBordReadProtocal> interfaceProtocals = statusReturn.getInterfaceProtocals();
        try {
            onBoxListStatus(interfaceProtocals);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One-shot mode clears read before unregistering, so any event already queued for this
        // instance is ignored.
        if (onlyOn) {
            read = false;
            release();
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    protected void onIsoStatus(final BaseBitStatusInfo input_status, final BaseBitStatusInfo standby) {
    }

    protected void onChestLuckStatus(final BaseBitStatusInfo baseBitStatusInfo, long readTime) {
    }

    protected void onBoxListStatus(List<InterfaceBordReadProtocal> interfaceProtocals) {
    }
}
