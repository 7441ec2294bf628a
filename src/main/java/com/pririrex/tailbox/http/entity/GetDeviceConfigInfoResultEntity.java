/*
 * Holds one device's configuration as plain fields: network identity and status, global policy
 * flags, lock and alarm options, and lists of time schedules, alarm rules, users, sync events,
 * monitors, door pages and emergency opening settings. Each getter returns the stored value or
 * reference, and each setter overwrites it without checks, so a list is shared with whoever passed
 * it in or read it out. Fields are independent: nothing is derived from another field and no call
 * order is needed. toString prints only the scalar identity, status and lock fields and hides the
 * alarm password.
 */
package com.pririrex.tailbox.http.entity;

import com.pririrex.tailbox.db.bean.DeviceSyncEventInfo;
import com.torrozo.tailbox.bean.deviceInfoEntity.UserInfoResult;
import com.torrozo.tailbox.bean.deviceInfoEntity.WgxContainmentDoorPage;
import com.torrozo.tailbox.db.bean.AlarmRulesInfo;
import com.torrozo.tailbox.db.bean.MonitorInfo;
import com.draratra.aland_public_module.dbBean.TimeOpSetInfo;
import com.draratra.aland_public_module.iso.db.entity.TimeSetInfo;
import com.draratra.aland_public_module.plugs.ProtectionResult;

import java.util.List;

/**
 * Defaults differ by field: three global strings and the protection switch start as empty strings,
 * globalVideoCallconfig starts as "0", the other strings and the protection result start null,
 * every list is null, and the ints and the boolean start at 0 and false.
 */
public class GetDeviceConfigInfoResultEntity {
    

    /**
     * 全局保护设置
     */
    private ProtectionResult manualProtectionResult;
    /**
     * 回发
     */
    private String globalBackAndForthInteraction = "";
    /**
     * 隔离门联动
     */
    private String globalIsolationGateLinkage = "";
    /**
     * 防重入强度
     */
    private String globalAnti_ReentryStrength = "";


    /**
     * 全局保护设置
     */
    private String protectionSwitch = "";





    /**
     * 防重入标识
     */
    private String globalTheReentrant;
    /**
     * 读取记录
     */
    int proofOfTracking;
    /**
     * 面板是否识别门状态才能弹出视频(0=直接弹框;1=门打开后弹出)
     */
    String globalVideoCallconfig = "0";

    /**
     * 是否允许使用警报密码(0=是;1=否)
     */
    String globalConfigAlarmPopUp;


    /**
     * 要一人一房
     * 当前前后柜一人一房绑定标识(0=取消绑定 1=绑定前柜 2=绑定后柜 3=二次绑定前柜)
     */
    int roomPersonBinding;

    /**
     * 箱子的前后结构标识(0是前结构 1是后结构)
     */
    int frontStructure;

    /**
     * 设备ID
     */
    private String id;

    /**
     * 设备子网掩码
     */
    private String subMask;

    /**
     * 设备状态(0启用（终端在线）1停用（终端不在线）)
     */
    private int devStatus;

    /**
     * 设备IP地址
     */
    private String ip;

    /**
     * 设备名称子
     */
    private String devName;

    /**
     * 网关地址
     */
    private String gateway;

    /**
     * 设备MAC
     */
    private String mac;

    /**
     * 设备软件版本号
     */
    private String softwareVersion;

    /**
     * 前后箱惟一
     * 后版本号
     */
    private String wgxAfterendVersion;

    /**
     * 是否静态IP 1 静态 0 动态
     */
    private boolean staticModel;
    /**
     * 开箱时间
     */
    private List<TimeSetInfo> openChestTime = null;
    /**
     * 保-封箱开启时间信息
     */
    private List<TimeSetInfo> fortifyTime = null;
    /**
     * 假日保护
     */
    private List<TimeSetInfo> holidaysTimes = null;


    /**
     * 警报信息
     */
    private List<AlarmRulesInfo> alarmRulesResults = null;

    /**
     * 用户信息
     */
    private List<UserInfoResult> userInfos = null;








    /**
     * 事件请求
     */
    private List<DeviceSyncEventInfo> eventInfoResults = null;

    /**
     * No comment or range is given; it starts at 0, its setter accepts any int, and toString
     * prints it.
     */
    private int chestAuthority;

    /**
     * Starts at 0 and the setter takes any int, negatives included; toString prints it.
     */
    private int openDoorPersonNum;

    /**
     * 监听信息
     */
    private List<MonitorInfo> monitorInfoResults = null;

    public ProtectionResult getManualProtectionResult() {
        return manualProtectionResult;
    }

    /**
     * Keeps the reference as given, null included; the result is not part of toString, so logging
     * an instance will not show it.
     */
    public void setManualProtectionResult(ProtectionResult manualProtectionResult) {
        this.manualProtectionResult = manualProtectionResult;
    }

    /**
     * 是否开启钥匙开箱0开(0=开启;1=关闭)
     */
    private int enableOpenCode;
    /**
     *
     * 是否使用钥匙开柜(1=使用;0=不使用)
     */
    private int confirmByPerson;

    /**
     * 报警密码
     */
    private String alarmPwd;

    /**
     * 是否为升级用户
     */
    private int updateSign;

    /**
     * 发送异常温度告警
     */
    private List<WgxContainmentDoorPage> wgxContainmentDoorPages = null;

    /**
     * Returns an empty string, not null, until the setter is called; the setter can still store
     * null, so callers that need a non-null value should not rely on the default alone.
     */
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


    /**
     * 紧急开箱设置
     */
    private List<TimeOpSetInfo> exigencyOpSetResults = null;

    /**
     * Returns the stored list itself, null until set, so changes a caller makes to it also change
     * this entity; the same holds for every list getter here.
     */
    public List<TimeSetInfo> getHolidaysTimes() {
        return holidaysTimes;
    }

    public void setHolidaysTimes(List<TimeSetInfo> holidaysTimes) {
        this.holidaysTimes = holidaysTimes;
    }

    /**
     * Unlike the three other global strings, this one has no initializer and reads null until set.
     */
    public String getGlobalTheReentrant() {
        return globalTheReentrant;
    }

    /**
     * Starts at 0 and is left out of toString.
     */
    public int getProofOfTracking() {
        return proofOfTracking;
    }

    public void setProofOfTracking(int proofOfTracking) {
        this.proofOfTracking = proofOfTracking;
    }

    public void setGlobalTheReentrant(String globalTheReentrant) {
        this.globalTheReentrant = globalTheReentrant;
    }

    /**
     * Defaults to "0", which by its field comment means the panel pops up the video directly
     * without waiting for the door state.
     */
    public String getGlobalVideoCallconfig() {
        return globalVideoCallconfig;
    }

    public void setGlobalVideoCallconfig(String globalVideoCallconfig) {
        this.globalVideoCallconfig = globalVideoCallconfig;
    }

    /**
     * Starts null, so a caller must handle null as well as the "0" and "1" values named in its
     * field comment.
     */
    public String getGlobalConfigAlarmPopUp() {
        return globalConfigAlarmPopUp;
    }

    public void setGlobalConfigAlarmPopUp(String globalConfigAlarmPopUp) {
        this.globalConfigAlarmPopUp = globalConfigAlarmPopUp;
    }

    public int getRoomPersonBinding() {
        return roomPersonBinding;
    }

    /**
     * Accepts any int; the values 0 to 3 listed on the field are not enforced, e.g. 5 is stored
     * unchanged.
     */
    public void setRoomPersonBinding(int roomPersonBinding) {
        this.roomPersonBinding = roomPersonBinding;
    }

    public int getFrontStructure() {
        return frontStructure;
    }

    /**
     * Like the binding code, any int is stored; only 0 and 1 are described.
     */
    public void setFrontStructure(int frontStructure) {
        this.frontStructure = frontStructure;
    }

    /**
     * Held as a boolean although the field comment speaks of 1 and 0; the default false matches
     * the dynamic case (0).
     */
    public boolean isStaticModel() {
        return staticModel;
    }

    public void setStaticModel(boolean staticModel) {
        this.staticModel = staticModel;
    }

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

    /**
     * The field starts at 0, which its comment reads as enabled and online, so an entity never
     * given a status looks online.
     */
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
     * Null until set and returned by reference, like the other lists.
     */
    public List<WgxContainmentDoorPage> getWgxContainmentDoorPages() {
        return wgxContainmentDoorPages;
    }

    public void setWgxContainmentDoorPages(List<WgxContainmentDoorPage> wgxContainmentDoorPages) {
        this.wgxContainmentDoorPages = wgxContainmentDoorPages;
    }

    public List<TimeOpSetInfo> getExigencyOpSetResults() {
        return exigencyOpSetResults;
    }

    public void setExigencyOpSetResults(List<TimeOpSetInfo> exigencyOpSetResults) {
        this.exigencyOpSetResults = exigencyOpSetResults;
    }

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

    /**
     * Here 0 means enabled and 1 disabled, while confirmByPerson uses the opposite polarity (1 =
     * use); both default to 0, so a fresh entity has key opening enabled but key use for the
     * cabinet off.
     */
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

    /**
     * This value is masked in toString output.
     */
    public String getAlarmPwd() {
        // Gives the stored value unmasked; only toString hides it.
        return alarmPwd;
    }

    public void setAlarmPwd(String alarmPwd) {
        this.alarmPwd = alarmPwd;
    }

    public int getUpdateSign() {
        return updateSign;
    }

    /**
     * Any int is stored; the field comment gives no set of values.
     */
    public void setUpdateSign(int updateSign) {
        this.updateSign = updateSign;
    }

    public String getWgxAfterendVersion() {
        return wgxAfterendVersion;
    }

    public void setWgxAfterendVersion(String wgxAfterendVersion) {
        this.wgxAfterendVersion = wgxAfterendVersion;
    }

    /**
     * Builds the text from sixteen scalar fields in a fixed order; the protection result, all
     * global and binding flags, proofOfTracking, frontStructure and every list are left out.
     * Strings are wrapped in single quotes, so a null id prints as id='null'.
     */
    @Override
    public String toString() {
        // The password is the one string not printed as stored: null prints as alarmPwd=null, and
        // any other value, whatever its length, prints as alarmPwd='***', so a six-character
        // password still shows three asterisks.
        return "GetDeviceConfigInfoResultEntity{" +
                "id='" + id + '\'' +
                ", subMask='" + subMask + '\'' +
                ", devStatus=" + devStatus +
                ", ip='" + ip + '\'' +
                ", devName='" + devName + '\'' +
                ", gateway='" + gateway + '\'' +
                ", mac='" + mac + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", wgxAfterendVersion='" + wgxAfterendVersion + '\'' +
                ", staticModel=" + staticModel +
                ", chestAuthority=" + chestAuthority +
                ", openDoorPersonNum=" + openDoorPersonNum +
                ", enableOpenCode=" + enableOpenCode +
                ", confirmByPerson=" + confirmByPerson +
                ", alarmPwd=" + (alarmPwd == null ? "null" : "'***'") +
                ", updateSign=" + updateSign +
                '}';
    }
}
