/*
 * Bundles a device's configuration into one holder: its identity and network settings, its status
 * and software version, several lists, and integer flags for opening and upgrade behaviour. The
 * lists are time settings, alarm rules, users, monitor parameters, sync events, emergency-open
 * settings and containment door pages. Every field is reached only through a plain getter and
 * setter, with no validation and no value derived from another. The lists start as null and the
 * int flags start at 0, so readers see those values until a setter runs. Getters return the stored
 * object itself, so changes to a returned list show up in this entity.
 */
package com.pririrex.tailbox.bean.deviceInfoEntity;

import com.pririrex.tailbox.db.bean.DeviceSyncEventInfo;
import com.torrozo.tailbox.bean.deviceInfoEntity.UserInfoResult;
import com.torrozo.tailbox.bean.deviceInfoEntity.WgxContainmentDoorPage;
import com.torrozo.tailbox.db.bean.AlarmRulesInfo;
import com.torrozo.tailbox.db.bean.MonitorInfo;
import com.draratra.aland_public_module.dbBean.TimeOpSetInfo;
import com.draratra.aland_public_module.iso.db.entity.TimeSetInfo;

import java.util.List;

/**
 * 配置项接口实体类
 *
 */

public class GetDeviceConfigInfoResultEntity {
    /**
     * Has no access modifier, so code in the same package can read or write id directly as well as
     * through getId and setId.
     */
    String id;//主体id
    private int devStatus;//设备状态
    private String devName;//设备名称
    private String ip;//ip地址
    private String subMask;//子网掩码
    private String gateway;//网关
    private String mac;//MAC
    private String softwareVersion;//软件版本
    /**
     * Each list field starts as null and stays null until its setter is called, so code reading it
     * must handle null as well as an empty list.
     */
    private List<TimeSetInfo> openChestTime = null;//开柜时间
    private List<TimeSetInfo> fortifyTime = null;//设防时间
    private List<AlarmRulesInfo> alarmRulesResults = null;//报警策略
    private List<UserInfoResult> userInfos = null;//使用者信息
    private List<MonitorInfo> monitorInfoResults = null;//参数及监控
    private List<DeviceSyncEventInfo> eventInfoResults = null;//关于事件
    private List<TimeOpSetInfo> exigencyOpSetResults = null;//紧急开柜
    private List<WgxContainmentDoorPage> wgxContainmentDoorPages = null;//围捕配置新柜子
    /**
     * Like the other int fields, this one is 0 until set, so an entity whose flags were never
     * filled reads as zero people.
     */
    private int openDoorPersonNum;//  开门人数
    /**
     * Because an int defaults to 0, an entity that never had this set reports software-controlled
     * opening, per the value meaning noted beside it.
     */
    private int chestAuthority;// 0是用软件控制开柜(前面可灯)   1是用硬件控制开柜(前面可凸出)
    /**
     * Left unset, this reads 0, which the note beside it maps to the self-open code being
     * disabled.
     */
    private int enableOpenCode;//enableOpenCode 1启用 0不启用  自主打开柜
    private int confirmByPerson;//0否 1是需要后台确认
    private String alarmPwd;
    /**
     * Left unset, this reads 0, which per the note beside it means the gateway may not be
     * upgraded.
     */
    private int updateSign;// 链网关  是否 可以升级    0不可以  1可以
    private String wgxAfterendVersion;// 链网关 后端版本

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * Returns the stored list reference itself, so adding or removing pages through the result
     * changes this entity's own list.
     */
    public List<WgxContainmentDoorPage> getWgxContainmentDoorPages() {
        return wgxContainmentDoorPages;
    }

    /**
     * Stores the caller's list as given, so later changes the caller makes to that list are
     * visible here; passing null puts the field back to its initial state.
     */
    public void setWgxContainmentDoorPages(List<WgxContainmentDoorPage> wgxContainmentDoorPages) {
        this.wgxContainmentDoorPages = wgxContainmentDoorPages;
    }

    public List<TimeOpSetInfo> getExigencyOpSetResults() {
        return exigencyOpSetResults;
    }

    public void setExigencyOpSetResults(List<TimeOpSetInfo> exigencyOpSetResults) {
        this.exigencyOpSetResults = exigencyOpSetResults;
    }

    /**
     * Returns the same list object held in the field, or null if no opening times were set.
     */
    public List<TimeSetInfo> getOpenChestTime() {
        return openChestTime;
    }

    public void setOpenChestTime(List<TimeSetInfo> openChestTime) {
        this.openChestTime = openChestTime;
    }

    public List<TimeSetInfo> getFortifyTime() {
        return fortifyTime;
    }

    public void setFortifyTime(List<TimeSetInfo> fortifyTime) {
        this.fortifyTime = fortifyTime;
    }

    public List<AlarmRulesInfo> getAlarmRulesResults() {
        return alarmRulesResults;
    }

    public void setAlarmRulesResults(List<AlarmRulesInfo> alarmRulesResults) {
        this.alarmRulesResults = alarmRulesResults;
    }

    public List<UserInfoResult> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<UserInfoResult> userInfos) {
        this.userInfos = userInfos;
    }

    public List<DeviceSyncEventInfo> getEventInfoResults() {
        return eventInfoResults;
    }

    public void setEventInfoResults(List<DeviceSyncEventInfo> eventInfoResults) {
        this.eventInfoResults = eventInfoResults;
    }

    /**
     * Returns the raw int as stored; values other than 0 and 1 are not rejected anywhere in this
     * class.
     */
    public int getChestAuthority() {
        return chestAuthority;
    }

    public void setChestAuthority(int chestAuthority) {
        this.chestAuthority = chestAuthority;
    }

    public int getOpenDoorPersonNum() {
        return openDoorPersonNum;
    }

    public void setOpenDoorPersonNum(int openDoorPersonNum) {
        this.openDoorPersonNum = openDoorPersonNum;
    }

    public List<MonitorInfo> getMonitorInfoResults() {
        return monitorInfoResults;
    }

    public void setMonitorInfoResults(List<MonitorInfo> monitorInfoResults) {
        this.monitorInfoResults = monitorInfoResults;
    }

    public int getEnableOpenCode() {
        return enableOpenCode;
    }

    public void setEnableOpenCode(int enableOpenCode) {
        this.enableOpenCode = enableOpenCode;
    }

    public int getConfirmByPerson() {
        return confirmByPerson;
    }

    public void setConfirmByPerson(int confirmByPerson) {
        this.confirmByPerson = confirmByPerson;
    }

    public String getAlarmPwd() {
        return alarmPwd;
    }

    public void setAlarmPwd(String alarmPwd) {
        this.alarmPwd = alarmPwd;
    }

    public int getUpdateSign() {
        return updateSign;
    }

    public void setUpdateSign(int updateSign) {
        this.updateSign = updateSign;
    }

    public String getWgxAfterendVersion() {
        return wgxAfterendVersion;
    }

    public void setWgxAfterendVersion(String wgxAfterendVersion) {
        this.wgxAfterendVersion = wgxAfterendVersion;
    }
}
