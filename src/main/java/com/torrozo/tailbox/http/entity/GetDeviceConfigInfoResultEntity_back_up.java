/*
 * Models a device configuration result: device and network settings, box count, open and fortify
 * guard times, and nested lists of emergency-open settings and event rules. The outer class
 * declares only private fields, with no accessors or constructor, so from outside the class they
 * can be reached only by reflection. Only the nested EventInfoResultsEntity has setters and
 * getters. Numbers the schema quotes, such as boxCount and openChestTime, are kept as strings and
 * must be parsed before any arithmetic.
 */
package com.torrozo.tailbox.http.entity;

import java.util.List;
import java.util.Map;

//{
//
//        "msg":"返回的错误消息",
//        "result":{
//            "id": "ID",
//            "devName": "设备名称用于显示在云平台",
//            "devStatus":"设备在线状态",
//            "enableOpenCode": "是否启用关箱密码",
//            "wgxAfterendVersion":"维保后台版本号",
//            "gateway": "本机网关",
//            "subMask": "掩码",
//            "IP": "192.168.0.133",
//            "boxCount": "10 当前设备箱子个数",
//            "softwareVersion": "当前软件版本",
//            "openChestTime": "5 开箱保障时间 单位 （秒）",
//            "eventInfoResults": "参考事件类型表",
//            "fortifyTime": "设防期间保障时间 单位 （分钟）",
//            "openDoorPersonNum": 1--当前开箱人数,
//            "eventInfoResults":[{
//                    "eventName":"事件名称",
//                    "eventType":1,--事件编号,实时监测的类型第一种门禁后台获取人体感应器状态,第二种底层抛消息
//                    "isShow":"是否在箱板显示",
//                    "promptTone":1,--是否在门口远传提示音,
//                    "manualControlMeasure":"手动控制措施如何处理",
//                    "allowAfterEndPopupwin":1,--是否允许维保端弹出",
//                    "handingPerson":"通知处理人",
//                    "status":"是否启用",--（EnableType）
//                    "smsPerson":"通知短信人",
//                    "allowFrontEndAlarm":0,--是否允许前端报警
//                    "typeOfAlarm":"类型2",--事件报警程度2  0事件不报警 1一般报警 2 特别报警  3高值报警
//                    "protectedTimeRes":1--报警保障时长  单位(分钟)
//            }
//            ],
//            "alarmPwd": "警报关闭密码", "updateSign": "99(9维保后台主板,19更新本机主板)",
//            "monitorInfoResults": "参考监控设置",
//            "alarmRulesResults": "参考报警规则",
//            "exigencyOpSetResults": "参考应急开箱设置",
//            "userInfos": "参考用户信息(该表下面有不同用户信息对应不同的开箱方案)",
//            "chestAuthority":"开箱权限1代表有，0代表无",
//            "wgxContainmentDoorPages": "隔离门区域"
//        } ,
//        "success":true
//}

public class GetDeviceConfigInfoResultEntity_back_up {

    private String id;
    private String devName;
    private String devStatus;
    private String enableOpenCode;
    private String wgxAfterendVersion;
    private String gateway;
    private String subMask;
    private String ip;
    /**
     * This is text, not a number: a value of "10" must be parsed to get ten boxes, and
     * Integer.parseInt throws on non-digit text.
     */
    private String boxCount;
    private String softwareVersion;
    /**
     * Per the schema, openChestTime is in seconds and fortifyTime in minutes, so comparing them
     * needs a conversion: 5 seconds against 1 minute is 5 against 60.
     */
    private String openChestTime;
    private String fortifyTime;
    /**
     * This is an int, so it reads 0 until set, where the String fields read null.
     */
    private int openDoorPersonNum;
    private String alarmPwd;
    private String confirmByPerson;
    /**
     * monitorInfoResults, alarmRulesResults and boxStatusInfoList use raw List and Map types with
     * no element type, so readers must cast each element.
     */
    private List monitorInfoResults;
    private Map alarmRulesResults;
    private List<UserInfo> userInfos;
    private String chestAuthority;
    private List<WgxContainmentDoorPages> wgxContainmentDoorPages;
    /**
     * Per the schema, 9 targets the maintenance backend board and 19 this device's own board; the
     * value is held as text.
     */
    private String updateSign;
    private List<ExigencyOpSetResultsEntity> exigencyOpSetResults;
    private List<EventInfoResultsEntity> eventInfoResults;
    private List boxStatusInfoList;

    public static class UserInfo {
    }

    public static class WgxContainmentDoorPages {
    }

    /**
     * Describes one emergency-open rule: role, name, numeric type and set type, plus effective
     * time windows grouped under string keys.
     */
    public static class ExigencyOpSetResultsEntity {
        /**
         * opRole : 角色ID
         * opName : 应急人员名称
         * opType : 0
         */

        private Map<String,List<EffectiveTime>> theEffectiveTime;
        private String opRole;
        private String opName;
        private int opType;
        private String setType;
    }

    /**
     * Describes one time window: startTime and endTime as unparsed text, plus a numerical value
     * kept as a string.
     */
    public static class EffectiveTime{
        private String startTime;
        private String endTime;
        private String numerical;
    }

    /**
     * allowAfterEndPopupwin : 0
     * handingPerson : 通知处理人
     * eventName : 事件名称
     * eventType : 1
     * promptTone : 1
     * manualControlMeasure : 手动控制措施如何处理
     * smsPerson : 通知短信人
     * protectedTimeRes : 1
     * isShow : 是否在箱板显示
     * status : 是否启用
     * allowFrontEndAlarm : 1
     * typeOfAlarm : 类型2
     */

    public static class EventInfoResultsEntity {
        /**
         * The flags here are split between ints (allowAfterEndPopupwin, promptTone,
         * allowFrontEndAlarm) and strings (isShow, status), so checks use int comparison for the
         * first group and string comparison for the second.
         */
        private int allowAfterEndPopupwin;
        private String handingPerson;
        private String eventName;
        private int eventType;
        private int promptTone;
        private String manualControlMeasure;
        private String smsPerson;
        /**
         * This is an alarm guard duration in minutes, so 1 means 60 seconds.
         */
        private int protectedTimeRes;
        private String isShow;
        private String status;
        /**
         * Per the alarm check schema, 1 allows real-time alarms and 0 forbids them; it reads 0,
         * meaning forbidden, until set.
         */
        private int allowFrontEndAlarm;
        /**
         * This is a text label as in the example, not a bare level number, so comparing it with a
         * level from 0 to 3 first needs the number taken out of the string.
         */
        private String typeOfAlarm;

        /**
         * The setters and getters copy values straight in and out with no checks, so any int or
         * string is accepted.
         */
        public void setManualControlMeasure(String manualControlMeasure) {
            this.manualControlMeasure = manualControlMeasure;
        }

        public void setAllowAfterEndPopupwin(int allowAfterEndPopupwin) {
            this.allowAfterEndPopupwin = allowAfterEndPopupwin;
        }

        public void setHandingPerson(String handingPerson) {
            this.handingPerson = handingPerson;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public void setPromptTone(int promptTone) {
            this.promptTone = promptTone;
        }

        public void setSmsPerson(String smsPerson) {
            this.smsPerson = smsPerson;
        }

        public void setProtectedTimeRes(int protectedTimeRes) {
            this.protectedTimeRes = protectedTimeRes;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setAllowFrontEndAlarm(int allowFrontEndAlarm) {
            this.allowFrontEndAlarm = allowFrontEndAlarm;
        }

        public void setTypeOfAlarm(String typeOfAlarm) {
            this.typeOfAlarm = typeOfAlarm;
        }

        public String getManualControlMeasure() {
            return manualControlMeasure;
        }

        public int getAllowAfterEndPopupwin() {
            return allowAfterEndPopupwin;
        }

        public String getHandingPerson() {
            return handingPerson;
        }

        public String getEventName() {
            return eventName;
        }

        public int getEventType() {
            return eventType;
        }

        public int getPromptTone() {
            return promptTone;
        }

        public String getSmsPerson() {
            return smsPerson;
        }

        public int getProtectedTimeRes() {
            return protectedTimeRes;
        }

        public String getIsShow() {
            return isShow;
        }

        public String getStatus() {
            return status;
        }

        public int getAllowFrontEndAlarm() {
            return allowFrontEndAlarm;
        }

        public String getTypeOfAlarm() {
            return typeOfAlarm;
        }
    }
}
