/*
 * Groups a device's id, name, numeric status and status name with an isolation door status string
 * and a list of per-box status records. Setters store values unchanged and getters hand them back,
 * with the list returned by reference; nothing derives one field from another. The nested class
 * describes one box's door state, sequence, activation, labels and holder, but the list field is
 * typed to a separate bean, not to it.
 */
package com.pririrex.tailbox.http.entity;

import com.pririrex.tailbox.db.bean.BoxStatusInfo;

import java.util.List;

public class ReceptionDevStatusRequestEntity {
    /**
     * 设备ID
     */
    private String devId;
    /**
     * 设备名称
     */
    private String devName;
    /**
     * 设备状态(0启用（终端在线）1停用（终端不在线）)
     */
    private int devStatus;
    /**
     * 设备状态名称
     */
    private String devStatusName;


    /**
     * 隔离门的状态
     */
    private String isolationDoorStatus;

    public String getIsolationDoorStatus() {
        return isolationDoorStatus;
    }

    public void setIsolationDoorStatus(String isolationDoorStatus) {
        this.isolationDoorStatus = isolationDoorStatus;
    }

    /**
     * Null until set; the list is stored and returned as the same reference, so edits by a caller
     * show up here.
     */
    private List<BoxStatusInfo> boxStatusInfoList;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setBoxStatusInfoList(List<BoxStatusInfo> boxStatusInfoList) {
        this.boxStatusInfoList = boxStatusInfoList;
    }

    /**
     * devStatus and devStatusName are set separately and never checked against each other, so a 0
     * status can carry any name.
     */
    public void setDevStatus(int devStatus) {
        this.devStatus = devStatus;
    }

    public void setDevStatusName(String devStatusName) {
        this.devStatusName = devStatusName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevId() {
        return devId;
    }

    public List<BoxStatusInfo> getBoxStatusInfoList() {
        return boxStatusInfoList;
    }

    public int getDevStatus() {
        return devStatus;
    }

    public String getDevStatusName() {
        return devStatusName;
    }

    public String getDevName() {
        return devName;
    }

    /**
     * Declared as a non-static inner class, so an instance can only be created through an instance
     * of the outer entity, e.g. outer.new BoxStatusInfoListEntity().
     */
    public class BoxStatusInfoListEntity {
        /**
         * 箱门状态 0上 1关 2中央关闭 3中央打开 4左侧打开 5右侧打开 6中央解锁 7全部打开
         */
        private int boxStatus;

        /**
         * 箱子序列号
         */
        private int boxSequence;

        /**
         * 箱子是否激活(0=未激活;1＝激活)
         */
        private int boxIsActivate;

        /**
         * 箱子绑定标签
         */
        private String bindingBoxLabel;

        /**
         * 柜子标签
         */
        private String boxLabel;

        /**
         * 持箱人id
         */
        private String currentEmpId;

        /**
         * 持箱人姓名
         */
        private String currentEmpName;

        /**
         * Only 0 and 1 are described, but any int is kept.
         */
        public void setBoxIsActivate(int boxIsActivate) {
            this.boxIsActivate = boxIsActivate;
        }

        public void setBindingBoxLabel(String bindingBoxLabel) {
            this.bindingBoxLabel = bindingBoxLabel;
        }

        public void setBoxLabel(String boxLabel) {
            this.boxLabel = boxLabel;
        }

        public void setCurrentEmpId(String currentEmpId) {
            this.currentEmpId = currentEmpId;
        }

        public void setCurrentEmpName(String currentEmpName) {
            this.currentEmpName = currentEmpName;
        }

        /**
         * Takes any int; the door codes 0 to 7 on the field are not checked.
         */
        public void setBoxStatus(int boxStatus) {
            this.boxStatus = boxStatus;
        }

        public void setBoxSequence(int boxSequence) {
            this.boxSequence = boxSequence;
        }

        public int getBoxIsActivate() {
            return boxIsActivate;
        }

        public String getBindingBoxLabel() {
            return bindingBoxLabel;
        }

        public String getBoxLabel() {
            return boxLabel;
        }

        public String getCurrentEmpId() {
            return currentEmpId;
        }

        public String getCurrentEmpName() {
            return currentEmpName;
        }

        public int getBoxStatus() {
            return boxStatus;
        }

        public int getBoxSequence() {
            return boxSequence;
        }
    }

}
