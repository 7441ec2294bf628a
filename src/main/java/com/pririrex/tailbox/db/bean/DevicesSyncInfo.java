/*
 * ORMLite entity for the devicesSyncInfo table. It holds one device's identity and network
 * settings, its cabinet-access and alarm options, and a set of integer IDs that the field comments
 * tie to update notices for other data sets. Yes/no style options are mostly ints, and the global*
 * options are free-text strings. Every column except the generated id has a getter and setter.
 * Objects built in code start with the notice IDs and both time-slot IDs at 1 and frontStructure
 * at 0. Rows loaded from the table carry their stored values instead.
 */
package com.pririrex.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Relies on the implicit no-argument constructor, which ORMLite uses to create an object for each
 * row it reads. The field initializers run in that constructor before the stored column values are
 * filled in.
 */
@DatabaseTable(tableName = "devicesSyncInfo")
public class DevicesSyncInfo {
    //自增ID
    @DatabaseField(columnName = "id",generatedId = true)
    private int id;
    //设备ID
    @DatabaseField(columnName = "deviceId")
    private String deviceId;
    //设备名称
    @DatabaseField(columnName = "devName")
    private String devName;
    //设备状态
    @DatabaseField(columnName = "devStatus")
    private int devStatus;
    //Ip地址
    @DatabaseField(columnName = "ip")
    private String ip;
    //子网掩码
    @DatabaseField(columnName = "subMask")
    private String subMask;
    //网关
    @DatabaseField(columnName = "gateway")
    private String gateway;
    //Mac地址
    @DatabaseField(columnName = "mac")
    private String mac;
    //软件版本
    @DatabaseField(columnName = "softwareVersion")
    private String softwareVersion;
    //前端箱体构型
    @DatabaseField(columnName = "frontStructure")
    private int frontStructure=0;
    //静态模型
    @DatabaseField(columnName = "staticModel")
    private boolean staticModel;
    /**
     * Kept as a String column, like the global* options further down, so any structure inside the
     * value is left to the code that reads it.
     */
    @DatabaseField(columnName = "globalTheReentrant")
    private String globalTheReentrant;
    //开柜码权限
    @DatabaseField(columnName = "chestAuthority")
    private int chestAuthority;
    //开门人数使能
    @DatabaseField(columnName = "openDoorPersonNum")
    private int openDoorPersonNum;
    //开柜码使能
    @DatabaseField(columnName = "enableOpenCode")
    private int enableOpenCode;
    //人员管理
    @DatabaseField(columnName = "roomPersonBinding")
    int roomPersonBinding;
    //开柜使能
    @DatabaseField(columnName = "confirmByPerson")
    private int confirmByPerson;
    //报警密码
    @DatabaseField(columnName = "alarmPwd")
    private String alarmPwd;
    //前端是否更新 0,不需要更新，1,需要更新
    @DatabaseField(columnName = "updateSign")
    private int updateSign;
    //开柜有效时间段ID
    @DatabaseField(columnName = "openChestTimeId")
    private int openChestTimeId = 1;
    //布防有效时间段ID
    @DatabaseField(columnName = "fortifyTimeId")
    private int fortifyTimeId = 1;
    /**
     * A String column for a version text. No format is checked when it is set.
     */
    @DatabaseField(columnName = "wgxAfterendVersion")
    private String wgxAfterendVersion;
    //定义标签结构表通知更新的ID
    @DatabaseField(columnName = "wgxContainmentDoorPagesId")
    private int wgxContainmentDoorPagesId = 1;
    //防撬报警规则通知更新的Id
    @DatabaseField(columnName = "alarmRulesResultsId")
    private int alarmRulesResultsId = 1;
    //人员信息实体通知更新的ID,一般单个更新
    @DatabaseField(columnName = "userInfosId")
    private int userInfosId = 1;
    //实时监控终端关联通知更新的ID,一般单个更新
    @DatabaseField(columnName = "monitorInfoResultsId")
    private int monitorInfoResultsId = 1;
    //事件设置实体通知更新的ID,一般单个更新
    @DatabaseField(columnName = "eventInfoResultsId")
    private int eventInfoResultsId = 1;
    //应急操作设置实体通知更新的ID,一般单个更新
    @DatabaseField(columnName = "exigencyOpSetResultsId")
    private int exigencyOpSetResultsId = 1;

    /**
     * Package-private int like roomPersonBinding, so classes in this package can read or write it
     * without the accessors.
     */
    @DatabaseField(columnName = "proofOfTracking")
    int proofOfTracking;

    /**
     * This string and the global* strings below are stored as free text. The class neither parses
     * nor validates them.
     */
    @DatabaseField(columnName = "globalIsolationGateLinkage")
    String globalIsolationGateLinkage;

    @DatabaseField(columnName = "globalAnti_ReentryStrength")
    String globalAnti_ReentryStrength;

    @DatabaseField(columnName = "globalVideoCallconfig")
    String globalVideoCallconfig;

    @DatabaseField(columnName = "globalConfigAlarmPopUp")
    String globalConfigAlarmPopUp;
    /**
     * Like the other global* fields, it has a matching getter and setter pair and no column
     * default, so it stays null until set or loaded.
     */
    @DatabaseField(columnName = "globalBackAndForthInteraction")
    String globalBackAndForthInteraction;

    public String getGlobalBackAndForthInteraction() {
        return globalBackAndForthInteraction;
    }

    public void setGlobalBackAndForthInteraction(String globalBackAndForthInteraction) {
        this.globalBackAndForthInteraction = globalBackAndForthInteraction;
    }

    public String getGlobalIsolationGateLinkage() {
        return globalIsolationGateLinkage;
    }

    public void setGlobalIsolationGateLinkage(String globalIsolationGateLinkage) {
        this.globalIsolationGateLinkage = globalIsolationGateLinkage;
    }

    public String getGlobalAnti_ReentryStrength() {
        return globalAnti_ReentryStrength;
    }

    public void setGlobalAnti_ReentryStrength(String globalAnti_ReentryStrength) {
        this.globalAnti_ReentryStrength = globalAnti_ReentryStrength;
    }

    public int getProofOfTracking() {
        return proofOfTracking;
    }

    public void setProofOfTracking(int proofOfTracking) {
        this.proofOfTracking = proofOfTracking;
    }

    public String getGlobalVideoCallconfig() {
        return globalVideoCallconfig;
    }

    public void setGlobalVideoCallconfig(String globalVideoCallconfig) {
        this.globalVideoCallconfig = globalVideoCallconfig;
    }

    public String getGlobalConfigAlarmPopUp() {
        return globalConfigAlarmPopUp;
    }

    public void setGlobalConfigAlarmPopUp(String globalConfigAlarmPopUp) {
        this.globalConfigAlarmPopUp = globalConfigAlarmPopUp;
    }

    /**
     * The field behind this getter is package-private, unlike most columns here.
     */
    public int getRoomPersonBinding() {
        return roomPersonBinding;
    }

    public void setRoomPersonBinding(int roomPersonBinding) {
        this.roomPersonBinding = roomPersonBinding;
    }

    /**
     * Returns 0 for a new object, because the field is initialized to 0, which is the same as the
     * int default.
     */
    public int getFrontStructure() {
        return frontStructure;
    }

    public void setFrontStructure(int frontStructure) {
        this.frontStructure = frontStructure;
    }

    /**
     * Named getStaticModel rather than isStaticModel, so callers must use this get-style name for
     * the boolean.
     */
    public boolean getStaticModel() {
        return staticModel;
    }

    public void setStaticModel(boolean staticModel) {
        this.staticModel = staticModel;
    }

    public String getSubMask() {
        return subMask;
    }

    public void setSubMask(String subMask) {
        this.subMask = subMask;
    }

    public int getDevStatus() {
        return devStatus;
    }

    public void setDevStatus(int devStatus) {
        this.devStatus = devStatus;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Stored as plain text. No address format check happens here, and subMask, gateway and mac
     * behave the same way.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }


    public String getDeviceId() {
        return deviceId;
    }

    /**
     * deviceId is an ordinary column, not the key. The generated id is the primary key, and the
     * annotation adds no unique constraint, so two rows can hold the same deviceId.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setWgxAfterendVersion(String wgxAfterendVersion) {
        this.wgxAfterendVersion = wgxAfterendVersion;
    }

    public void setChestAuthority(int chestAuthority) {
        this.chestAuthority = chestAuthority;
    }

    public void setOpenDoorPersonNum(int openDoorPersonNum) {
        this.openDoorPersonNum = openDoorPersonNum;
    }

    public void setEnableOpenCode(int enableOpenCode) {
        this.enableOpenCode = enableOpenCode;
    }

    public void setConfirmByPerson(int confirmByPerson) {
        this.confirmByPerson = confirmByPerson;
    }

    public void setAlarmPwd(String alarmPwd) {
        this.alarmPwd = alarmPwd;
    }

    /**
     * Takes any int. The 0/1 meaning in the field comment is not enforced, so a value such as 2 is
     * stored as given.
     */
    public void setUpdateSign(int updateSign) {
        this.updateSign = updateSign;
    }

    /**
     * Overrides the default of 1. For example, new DevicesSyncInfo() followed by
     * setOpenChestTimeId(3) makes getOpenChestTimeId() return 3, while getFortifyTimeId() still
     * returns 1.
     */
    public void setOpenChestTimeId(int openChestTimeId) {
        this.openChestTimeId = openChestTimeId;
    }

    public void setFortifyTimeId(int fortifyTimeId) {
        this.fortifyTimeId = fortifyTimeId;
    }

    /**
     * This setter and the other notice-ID setters only store the number. Nothing here compares it
     * with an earlier value or starts a refresh.
     */
    public void setAlarmRulesResultsId(int alarmRulesResultsId) {
        this.alarmRulesResultsId = alarmRulesResultsId;
    }

    public void setUserInfosId(int userInfosId) {
        this.userInfosId = userInfosId;
    }

    public void setMonitorInfoResultsId(int monitorInfoResultsId) {
        this.monitorInfoResultsId = monitorInfoResultsId;
    }

    public void setEventInfoResultsId(int eventInfoResultsId) {
        this.eventInfoResultsId = eventInfoResultsId;
    }

    public void setExigencyOpSetResultsId(int exigencyOpSetResultsId) {
        this.exigencyOpSetResultsId = exigencyOpSetResultsId;
    }

    public void setWgxContainmentDoorPagesId(int wgxContainmentDoorPagesId) {
        this.wgxContainmentDoorPagesId = wgxContainmentDoorPagesId;
    }

    public String getWgxAfterendVersion() {
        return wgxAfterendVersion;
    }

    public int getChestAuthority() {
        return chestAuthority;
    }

    public int getOpenDoorPersonNum() {
        return openDoorPersonNum;
    }

    public int getEnableOpenCode() {
        return enableOpenCode;
    }

    public int getConfirmByPerson() {
        return confirmByPerson;
    }

    /**
     * Returns the stored alarm password text exactly as it was set or loaded.
     */
    public String getAlarmPwd() {
        return alarmPwd;
    }

    public int getUpdateSign() {
        return updateSign;
    }

    public int getOpenChestTimeId() {
        return openChestTimeId;
    }

    public int getFortifyTimeId() {
        return fortifyTimeId;
    }

    public int getAlarmRulesResultsId() {
        return alarmRulesResultsId;
    }

    public int getUserInfosId() {
        return userInfosId;
    }

    public int getMonitorInfoResultsId() {
        return monitorInfoResultsId;
    }

    public int getEventInfoResultsId() {
        return eventInfoResultsId;
    }

    public int getExigencyOpSetResultsId() {
        return exigencyOpSetResultsId;
    }

    public int getWgxContainmentDoorPagesId() {
        return wgxContainmentDoorPagesId;
    }

    /**
     * Assigns the value directly, like the other setters, so a null argument is stored as null.
     */
    public void setGlobalTheReentrant(String globalTheReentrant) {
        this.globalTheReentrant=globalTheReentrant;
    }

    public String getGlobalTheReentrant() {
        return globalTheReentrant;
    }
}
