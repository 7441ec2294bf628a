/*
 * Request body for one record of goods stored or taken, built only through setters. Fields that
 * are never set keep Java defaults, 0 for ints and null for strings.
 */
package com.torrozo.tailbox.http.entity;

/**
 * 存取日志（/api/wgxoperationgoods/storeInOrOutGoodsRecord）：一次物品存取的记录
 */
public class StoreInOrOutGoodsRecordRequestEntity {
    /**
     * 0 第一个柜子，1 第二个，依次类推
     */
    private int boxId;
    private String deviceId;
    private int goodsCount;
    private String goodsName;
    private String goodsUnit;
    /**
     * Held as a plain string, so its format is whatever the caller sets.
     */
    private String operationTime;
    /**
     * A plain int; the values that mean store or take are not defined in this class.
     */
    private int operationType;
    /**
     * A string, unlike the int boxId and goodsCount.
     */
    private String operId;

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setOperId(String operId) {
        this.operId = operId;
    }
}
