/*
 * Holds one snapshot of sensor board readings. It keeps the main board's device, input, output,
 * alarm, standby and luck bit statuses, plus a list of child-board entries. It only stores and
 * returns references, with no parsing or checks. Every reference field stays null until its setter
 * is called. ChildBordInfo carries each child board's id, its own alarm and luck statuses,
 * hunidity, rfid, temp text and two open flags.
 */
package com.torrozo.tailbox.bean;

import com.pririrex.protocol.base.BaseBitStatusInfo;
import com.pririrex.protocol.readinfo.extendbord.EquipmentFailureBitInfo;
import com.pririrex.protocol.readinfo.extendbord.ExpansionDoorLockBitInfo;
import com.pririrex.protocol.readinfo.extendbord.InputStatusBitInfo;
import com.pririrex.protocol.readinfo.extendbord.OutputStatusBitInfo;
import com.pririrex.protocol.readinfo.extendbord.WorkAndWaringBitInfo;

import java.util.List;

/**
 * 传感器数据
 */
public class EventBordInfo {
    EquipmentFailureBitInfo deviceStatus;//设备状态
    InputStatusBitInfo inputStatus;//输入状态
    OutputStatusBitInfo outputStatus;//输出状态
    WorkAndWaringBitInfo wraningStatus;//警报(工作)状态
    /**
     * Typed as BaseBitStatusInfo, as are both status fields in ChildBordInfo.
     */
    BaseBitStatusInfo standbyStatus;//警备状态
    ExpansionDoorLockBitInfo luckStatus;//扩展锁状态
    /**
     * Null until setChildBordInfos is called; the getter returns this same list, so changes made
     * through it show up here.
     */
    List<ChildBordInfo> childBordInfos;//扩展状态
    public ExpansionDoorLockBitInfo getLuckStatus() {
        return luckStatus;
    }

    public void setLuckStatus(ExpansionDoorLockBitInfo luckStatus) {
        this.luckStatus = luckStatus;
    }

    public WorkAndWaringBitInfo getWraningStatus() {
        return wraningStatus;
    }

    public void setWraningStatus(WorkAndWaringBitInfo wraningStatus) {
        this.wraningStatus = wraningStatus;
    }

    public InputStatusBitInfo getInputStatus() {
        return inputStatus;
    }

    public void setInputStatus(InputStatusBitInfo inputStatus) {
        this.inputStatus = inputStatus;
    }

    public OutputStatusBitInfo getOutputStatus() {
        return outputStatus;
    }

    public void setOutputStatus(OutputStatusBitInfo outputStatus) {
        this.outputStatus = outputStatus;
    }

    public EquipmentFailureBitInfo getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(EquipmentFailureBitInfo deviceStatus) {
        this.deviceStatus = deviceStatus;
    }


    public BaseBitStatusInfo getStandbyStatus() {
        return standbyStatus;
    }

    public void setStandbyStatus(BaseBitStatusInfo standbyStatus) {
        this.standbyStatus = standbyStatus;
    }

    /**
     * Per-child-board values; numbers default to 0 and status references to null until set.
     */
    public  static class ChildBordInfo{
        int bordId;
        BaseBitStatusInfo bordWraningStatus;//警报(工作)状态
        BaseBitStatusInfo bordLuckStatus;//扩展锁状态
        /**
         * hunidity is an int and temp a String; this class neither converts nor range-checks
         * either one.
         */
        int hunidity;
        /**
         * A long holds rfid values beyond the int range.
         */
        long rfid;
        String temp;
        /**
         * Both flags start false, so a board whose state was never set reads as not open.
         */
        boolean box_door_open = false;
        boolean box_luck_open = false;

        public boolean isBox_door_open() {
            return box_door_open;
        }

        public void setBox_door_open(boolean box_door_open) {
            this.box_door_open = box_door_open;
        }

        public boolean isBox_luck_open() {
            return box_luck_open;
        }

        public void setBox_luck_open(boolean box_luck_open) {
            this.box_luck_open = box_luck_open;
        }

        public int getBordId() {
            return bordId;
        }

        public void setBordId(int bordId) {
            this.bordId = bordId;
        }

        public BaseBitStatusInfo getBordWraningStatus() {
            return bordWraningStatus;
        }

        public void setBordWraningStatus(BaseBitStatusInfo bordWraningStatus) {
            this.bordWraningStatus = bordWraningStatus;
        }

        public BaseBitStatusInfo getBordLuckStatus() {
            return bordLuckStatus;
        }

        public void setBordLuckStatus(BaseBitStatusInfo bordLuckStatus) {
            this.bordLuckStatus = bordLuckStatus;
        }

        public int getHunidity() {
            return hunidity;
        }

        public void setHunidity(int hunidity) {
            this.hunidity = hunidity;
        }

        public long getRfid() {
            return rfid;
        }

        public void setRfid(long rfid) {
            this.rfid = rfid;
        }

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        /**
         * Prints only bordId, rfid and the two open flags; it leaves out the status objects,
         * hunidity and temp.
         */
        @Override
        public String toString() {
            return "ChildBordInfo{" +
                    "bordId=" + bordId +
                    ", rfid=" + rfid +
                    ", box_door_open=" + box_door_open +
                    ", box_luck_open=" + box_luck_open +
                    '}';
        }
    }


    public List<ChildBordInfo> getChildBordInfos() {
        return childBordInfos;
    }

    /**
     * Stores the caller's list as is, without copying; null is accepted.
     */
    public void setChildBordInfos(List<ChildBordInfo> childBordInfos) {
        this.childBordInfos = childBordInfos;
    }


}
