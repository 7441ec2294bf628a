/*
 * Describes goods placed into or taken out of a box on a control board: count, id, unit, name and
 * box index. Nothing here records whether the goods go in or out, so the direction must come from
 * how the object is used.
 */
package com.torrozo.tailbox.http.entity;

//{
//        "goodsCount": 200,
//        "goodsId": 3,
//        "goodsUnit": "箱",
//        "deviceId": "控制板主机编码",
//        "goodsName": "表",
//        "boxId": 0
//        # 0 第一个柜子。第二个柜子 1  依次类推 -1 底层默认控制一个柜子（例如轮询）
//        }

public class StoreInOrOutGoodsRequestEntity {


    /**
     * goodsCount : 200
     * goodsId : 3
     * goodsUnit : 箱
     * deviceId : 控制板主机编码
     * goodsName : 表
     * boxId : 0
     */

    private int goodsCount;
    private int goodsId;
    private String goodsUnit;
    private String deviceId;
    private String goodsName;
    /**
     * Reads 0, the first box, until set; -1 hands the box choice to the lower layer and must be
     * set explicitly.
     */
    private int boxId;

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
}
