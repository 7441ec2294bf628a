/*
 * Keeps the device's basic settings as one ORMLite row: server address, screen-off and reboot
 * timing, SMS and box serial ports, fingerprint limits, lock and timeout seconds, box count, chest
 * type and flags. Primitive fields carry defaults from their initializers, while Integer fields
 * stay null until set; the class comment says only one row may exist, but nothing in this class
 * enforces that.
 */
package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 基本设置的信息， 只能存在一条信息
 */
@DatabaseTable(tableName = "bascSettingInfo")
public class BascSettingInfo {

    /**
     * Generated by ORMLite on insert and never exposed by an accessor.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "serviceHost")
    private String serviceHost; //服务器的地址

    @DatabaseField(columnName = "closeScreen")
    private int closeScreen = 0; //关屏时间

    /**
     * Selects the reboot mode listed in the trailing comment, starting at 0 (no reboot) in a new
     * instance; the setter accepts any int.
     */
    @DatabaseField(columnName = "rebootTime")
    private int rebootTime = 0;  //0 不重启 1 按照小时 2 格式时分

    @DatabaseField(columnName = "smsType")
    private int smsType; //1 tbox v2 2 tbox v3 3 tbox v4

    /**
     * Starts at /dev/ttyS1; the getter falls back to the same path whenever this field is null,
     * which it becomes after setSmsSerialPath(null) or a load of a row whose column is null.
     */
    @DatabaseField(columnName = "smsSerialPath")
    private String smsSerialPath = "/dev/ttyS1"; //串口地址

    @DatabaseField(columnName = "finglerType")
    private int finglerType; //指纹分类

    /**
     * This and the other Integer fields below start as null, so their getters return null for any
     * value never set, and callers unboxing to int must check first.
     */
    @DatabaseField(columnName = "setPsErrorCount")
    private Integer setPsErrorCount; //允许输入错误的次数

    @DatabaseField(columnName = "setFingerErrorCount")
    private Integer setFingerErrorCount; //允许输入错误的次数

    /**
     * A primitive long, so when unset it reads as 0 rather than null.
     */
    @DatabaseField(columnName = "setFingerCountSecond")
    private long setFingerCountSecond; //间隔多长时间重启指纹驱动

    @DatabaseField(columnName = "setLuckSecond")
    private Integer setLuckSecond; //开锁多少秒

    @DatabaseField(columnName = "serialDogSecond")
    private Integer serialDogSecond; //串口超时重置意义

    @DatabaseField(columnName = "boxCount")
    private Integer boxCount; //盒子数量

    /**
     * The comment gives a range of 1 to 9, typically 5, but the setter stores whatever it is
     * given.
     */
    @DatabaseField(columnName = "finglerRhreshold")
    private Integer finglerRhreshold; //识别阀值 1 - 9 一般设置为5

    @DatabaseField(columnName = "chestOpenTimeOut")
    private Integer chestOpenTimeOut; //打开柜门超时

    @DatabaseField(columnName = "boxOpenTimeOut")
    private Integer boxOpenTimeOut; //打开档案盒超时

    @DatabaseField(columnName = "serialPath")
    private String serialPath; //盒子的串口配置地址

    @DatabaseField(columnName = "isOnline")
    private boolean isOnline; //是否联网

    @DatabaseField(columnName = "isDebug")
    private boolean isDebug; //是否DEBUG

    /**
     * Defaults to 1, read in minutes per the comment.
     */
    @DatabaseField(columnName = "poleTime")
    private int poleTime = 1; //轮询时间，单位分钟

    /**
     * Defaults to 0, the positive-voltage relay chest in the comment's list of codes 0 to 3; the
     * setter does not limit it to those codes.
     */
    @DatabaseField(columnName = "chestType")
    private int chestType = 0; //柜门类型 0 继电器控制（正电压） 1 继电器控制（负电压）  2 三代柜体 3 金恒达柜体

    /**
     * Defaults to 20, in seconds per the comment.
     */
    @DatabaseField(columnName = "dwChestBackTime")
    private int dwChestBackTime = 20; //定位柜体回退上次的时间 默认20秒

    /**
     * A primitive boolean, so it is false until set; the accessors keep the underscore in their
     * names.
     */
    @DatabaseField(columnName = "chest_monitor")
    private boolean chest_monitor;      //有无下落监测


    public int getPoleTime() {
        return poleTime;
    }

    public void setPoleTime(int poleTime) {
        this.poleTime = poleTime;
    }

    public int getChestType() {
        return chestType;
    }

    public void setChestType(int chestType) {
        this.chestType = chestType;
    }

    public int getRebootTime() {
        return rebootTime;
    }

    public void setRebootTime(int rebootTime) {
        this.rebootTime = rebootTime;
    }

    public int getSmsType() {
        return smsType;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }

    /**
     * Returns the stored path, or /dev/ttyS1 when it is null; an empty string is returned as is.
     */
    public String getSmsSerialPath() {
        return smsSerialPath == null ? "/dev/ttyS1" : smsSerialPath;
    }

    public void setSmsSerialPath(String smsSerialPath) {
        this.smsSerialPath = smsSerialPath;
    }

    public long getSetFingerCountSecond() {
        return setFingerCountSecond;
    }

    public void setSetFingerCountSecond(long setFingerCountSecond) {
        this.setFingerCountSecond = setFingerCountSecond;
    }

    public Integer getSetFingerErrorCount() {
        return setFingerErrorCount;
    }

    public void setSetFingerErrorCount(Integer setFingerErrorCount) {
        this.setFingerErrorCount = setFingerErrorCount;
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * Writes the isOnline field; the setter drops the is prefix, as setDebug does for isDebug.
     */
    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getSerialPath() {
        return serialPath;
    }

    public void setSerialPath(String serialPath) {
        this.serialPath = serialPath;
    }

    public void setServiceHost(String serviceHost) {
        this.serviceHost = serviceHost;
    }

    public String getServiceHost() {
        return serviceHost;
    }

    public void setSetPsErrorCount(Integer setPsErrorCount) {
        this.setPsErrorCount = setPsErrorCount;
    }

    public Integer getSetPsErrorCount() {
        return setPsErrorCount;
    }

    public void setSetLuckSecond(Integer setLuckSecond) {
        this.setLuckSecond = setLuckSecond;
    }

    public Integer getSetLuckSecond() {
        return setLuckSecond;
    }

    public void setSerialDogSecond(Integer serialDogSecond) {
        this.serialDogSecond = serialDogSecond;
    }

    public Integer getSerialDogSecond() {
        return serialDogSecond;
    }

    public void setBoxCount(Integer boxCount) {
        this.boxCount = boxCount;
    }

    public Integer getBoxCount() {
        return boxCount;
    }

    public void setFinglerRhreshold(Integer finglerRhreshold) {
        this.finglerRhreshold = finglerRhreshold;
    }

    public Integer getFinglerRhreshold() {
        return finglerRhreshold;
    }

    public void setChestOpenTimeOut(Integer chestOpenTimeOut) {
        this.chestOpenTimeOut = chestOpenTimeOut;
    }

    public Integer getChestOpenTimeOut() {
        return chestOpenTimeOut;
    }

    public void setBoxOpenTimeOut(Integer boxOpenTimeOut) {
        this.boxOpenTimeOut = boxOpenTimeOut;
    }

    public Integer getBoxOpenTimeOut() {
        return boxOpenTimeOut;
    }

    /**
     * Lists id, host, the error counts, timing and timeout values, box settings, serial path and
     * flags, but leaves out closeScreen, rebootTime, smsType, smsSerialPath, finglerType,
     * poleTime, chestType, dwChestBackTime and chest_monitor.
     */
    @Override
    public String toString() {
        return "BascSettingInfo{" +
                "id=" + id +
                ", serviceHost='" + serviceHost + '\'' +
                ", setPsErrorCount=" + setPsErrorCount +
                ", setFingerErrorCount=" + setFingerErrorCount +
                ", setFingerCountSecond=" + setFingerCountSecond +
                ", setLuckSecond=" + setLuckSecond +
                ", serialDogSecond=" + serialDogSecond +
                ", boxCount=" + boxCount +
                ", finglerRhreshold=" + finglerRhreshold +
                ", chestOpenTimeOut=" + chestOpenTimeOut +
                ", boxOpenTimeOut=" + boxOpenTimeOut +
                ", serialPath='" + serialPath + '\'' +
                ", isOnline=" + isOnline +
                ", isDebug=" + isDebug +
                '}';
    }

    public int getCloseScreen() {
        return closeScreen;
    }

    public void setCloseScreen(int closeScreen) {
        this.closeScreen = closeScreen;
    }

    public int getDwChestBackTime() {
        return dwChestBackTime;
    }

    public void setDwChestBackTime(int dwChestBackTime) {
        this.dwChestBackTime = dwChestBackTime;
    }

    public void setFinglerType(int finglerType) {
        this.finglerType = finglerType;
    }

    public int getFinglerType() {
        return finglerType;
    }

    public boolean isChest_monitor() {
        return chest_monitor;
    }

    public void setChest_monitor(boolean chest_monitor) {
        this.chest_monitor = chest_monitor;
    }
}
