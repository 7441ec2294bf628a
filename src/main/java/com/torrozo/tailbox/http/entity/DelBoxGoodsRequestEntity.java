/*
 * Describes goods to remove from a device's box: count, id, unit, name and box index. Values pass
 * through the setters unchanged with no range checks, so a negative goodsCount is kept as given.
 */
package com.torrozo.tailbox.http.entity;

//        {
//        "goodsCount": 200,
//        "goodsId": 3,
//        "goodsUnit": "箱",
//        "deviceId":"设备编号",
//        "goodsName": "表",
//        "boxId": -1
//        # 0 第一个柜子。第二个柜子 1  依次类推 -1 不知道哪一个柜子  底层轮询
//        }
public class DelBoxGoodsRequestEntity {
    private int goodsCount;
    private int goodsId;
    private String goodsUnit;
    private String deviceId;
    private String goodsName;

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getBoxId() {
        return boxId;
    }

    /**
     * Reads 0 until set, which the schema comment maps to the first box, so the -1 unknown-box
     * case needs an explicit setBoxId(-1). It is declared last, but field order has no effect on
     * the accessors.
     */
    private int boxId;
}
