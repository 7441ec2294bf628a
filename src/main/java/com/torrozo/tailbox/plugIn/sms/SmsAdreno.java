/*
 * Turns a device sync event into SMS alerts. When the static flag allows it, AdrenoSms loads every
 * alarm rule and keeps those whose comma-separated event list contains the event's type. It then
 * collects recipients from three sources: admin users named by role, users looked up by employee
 * id, and phone numbers written on the rules. All phones go into one set, and the filled template
 * is cut into chunks of at most 70 GBK bytes. Each chunk is passed to the SMS helper for each
 * number.
 */
package com.torrozo.tailbox.plugIn.sms;

import com.pririrex.sms.SmsTemplate;
import com.pririrex.tailbox.db.bean.DeviceSyncEventInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao;
import com.pririrex.tailbox.db.dao.UserInfoDao;
import com.torrozo.sms.YouRenSmsHelper;
import com.torrozo.tailbox.db.bean.AlarmRulesInfo;
import com.torrozo.tailbox.db.bean.RoleType;
import com.torrozo.tailbox.db.dao.AlarmRulesInfoDao;
import com.draratra.logger.log.Logger;
import com.draratra.utils.TimeSimpleUtil;
import com.draratra.utilslib.data.Obj;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SmsAdreno {


    /**
     * Global switch checked first in AdrenoSms; it starts true until init changes it.
     */
    static boolean enable = true;

    public static void init(boolean isEnable) {
        enable = isEnable;
    }

    public static void AdrenoSms(DeviceSyncEventInfo deviceSyncEventInfo) {
        if (!enable) {
            return;
        }
        if (Obj.isNULL(deviceSyncEventInfo)) {
            return;
        }
        //AlarmRulesInfo获取所有规则
        List<AlarmRulesInfo> all = AlarmRulesInfoDao.getInstance().queryAll();
        if (Obj.isNULL(all)) {
            return;
        }
        //根据事件id筛选 哪些规则可以用 拿到规则集合
        List<AlarmRulesInfo> alarmRulesInfos = findAlarms(all, deviceSyncEventInfo.getEventType());
        //遍历规则 拿到所有符合的用户
        List<UserInfo> userInfos = adminRulesUsers(alarmRulesInfos, ",");
        // Users named by employee id are appended to the admin users; a person reached both ways
        // appears twice here, but the phone set built next keeps their number once.
        List<UserInfo> otherUsers = adminOtherUsers(alarmRulesInfos, ",");
        userInfos.addAll(otherUsers);
        //获取手机号
        Set<String> userSetPhones = userGetPhones(userInfos);
        //规则电话组装
        Set<String> ruleSetPhones = customPhones(alarmRulesInfos);
        // Rule phone numbers join the user phones in the same set, so a number listed in both
        // places receives one copy of each chunk.
        userSetPhones.addAll(ruleSetPhones);
        //组装短信
        sendSms(deviceSyncEventInfo, userSetPhones);
    }

    private static Set<String> customPhones(List<AlarmRulesInfo> alarmRulesInfos){
        Set<String> phones = new HashSet<>();
        for (AlarmRulesInfo alarmRulesInfo : alarmRulesInfos) {
            phones.addAll(perparePhones(alarmRulesInfo.getPhoneNumber()));
        }
        return phones;
    }

    /**
     * Splits one rule's phone field on commas without trimming, so a space after a comma stays
     * part of the next number; repeats within the field collapse in the set.
     */
    private static Set<String> perparePhones(String phones) {
        HashSet<String> phoneList = new HashSet<>();
        if (Obj.isNULL(phones)) {
            return phoneList;
        }

        String[] split = phones.split(",");
        for (String p : split) {
            phoneList.add(p);
        }
        return phoneList;
    }

    private static void sendSms(DeviceSyncEventInfo deviceSyncEventInfo, Set<String> userSetPhones) {
        if (Obj.isNULL(userSetPhones)) {
            return;
        }
        //短信模板

        String string = createSmsMessage(deviceSyncEventInfo);
        // The limit of 70 is counted in GBK bytes, not characters, so a mostly Chinese message of
        // 150 bytes becomes three chunks.
        String[] rangeStrings2 = getRangeStrings2(string, 70);
        //遍历所有手机号 逐段发送
        for (String userSetPhone : userSetPhones) {
            for (String rangeString : rangeStrings2) {
                sendSms(rangeString, userSetPhone);
            }
        }
    }

    /**
     * Each chunk is logged, then sent only while the SMS helper reports it is open; a send failure
     * is printed and swallowed, so the remaining chunks and numbers are still tried.
     */
    private static void sendSms(String message, String phone) {
        if (Obj.isNULL(phone)) {
            return;
        }
        if (Obj.isNULL(message)) {
            return;
        }
        try {
            Logger.e("发送短信 ：" + message + " phone:" + phone);
            //执行发送短信
            if (YouRenSmsHelper.instance().getOpen()) {
                YouRenSmsHelper.instance().sendSms(phone, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces placeholders [1], [2] and [3] of the event template with the device name, the
     * current time and the event name, each wrapped in square brackets; if formatting the time
     * throws, the time slot becomes empty brackets.
     */
    private static String createSmsMessage(DeviceSyncEventInfo deviceSyncEventInfo) {
        String message;
        String time;
        try {
            time = TimeSimpleUtil.TimeNowWithFormat("yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            e.printStackTrace();
            time = "";
        }
        DevicesSyncInfoDao instance = DevicesSyncInfoDao.getInstance();
        message = SmsTemplate.getEvent();
        message = message.replace("[1]", "[" + instance.getDevName() + "]");
        message = message.replace("[2]", "[" + time + "]");
        message = message.replace("[3]", "[" + deviceSyncEventInfo.getEventName() + "]");
        return message;
    }

    /**
     * Splits by character count, not bytes. With length 150 and maxRangeSize 70, segmen is 2 and
     * the remainder 10, so there are three segments: 0–70, 70–140 and, because i equals 150/70,
     * 140–150. A string shorter than maxRangeSize comes back whole.
     */
    private static String[] getRangeStrings(String string, int maxRangeSize) {
        if (Obj.isNULL(string)) {
            return new String[]{};
        }
        //字符串总长度
        int length = string.length();
        //要拼接数组
        String[] result;
        //分段
        int segmen = length / maxRangeSize;
        //不足分段部分
        int lowSegmen = length % maxRangeSize;
        if (segmen > 0) {
            segmen = segmen + (lowSegmen > 0 ? 1 : 0);
            result = new String[segmen];
        } else {
            return new String[]{string};
        }
        int i;
        //拼接String[]
        for (i = 0; i < segmen; i++) {
            int start = i * maxRangeSize;
            //最后拼接范围
            int end = i == length / maxRangeSize ? start + lowSegmen : start + maxRangeSize;
            System.err.println(" " + start + " " + end);
            result[i] = string.substring(start, end);
        }

        return result;
    }

    /**
     * Runs getRangeStrings2 on a sample alert text and prints the chunks it produces.
     */
    public static void main(String[] args) {
        String string = "尾箱柜报警通知:设备:[2021-09-18 09]时间:[2021-10-14 15:19:56]报警事件:[校验失败 需要初始化]";
        String[] rangeStrings = getRangeStrings2(string, 70);
        System.err.println(Arrays.toString(rangeStrings));
    }

    /**
     * Grows a window one character at a time from start and measures it in GBK, where common
     * Chinese characters take two bytes and ASCII takes one. Reaching maxRangeSize exactly closes
     * a chunk. Example with 40 Chinese characters and a limit of 70: at 35 characters the window
     * is 70 bytes, so the first chunk ends there, and the last five characters form the final
     * chunk when l reaches the length.
     */
    private static String[] getRangeStrings2(String string, int maxRangeSize) {

        if (Obj.isNULL(string)) {
            return new String[]{};
        }
        List<String> rangeString = new ArrayList<>();
        int l = 1;
        for (int start = 0; l <= string.length(); l++) {
            String substring = string.substring(start, l);
            byte[] bytes = substring.getBytes(Charset.forName("GBK"));
            if (bytes.length == maxRangeSize) {
                System.err.println(substring );
                rangeString.add(substring );
                start = l;
            } else if (bytes.length > maxRangeSize) {
                String substring1 = substring.substring(0, substring.length() - 1);
                System.err.println(substring1);
                rangeString.add(substring1);
                start = l - 1;
            } else if (l == string.length()) {
                rangeString.add(substring );
                System.err.println(substring );
            }
        }

        return rangeString.toArray(new String[rangeString.size()]);
    }


    private static Set<String> userGetPhones(List<UserInfo> userInfos) {
        // Only users that have both an employee id and a phone number contribute a number.
        Set<String> phones = new HashSet<>();
        for (UserInfo userInfo : userInfos) {
            if (Obj.isNULL(userInfo)) {
                continue;
            }
            if (Obj.isNULL(userInfo.getEmpId())) {
                continue;
            }
            if (Obj.isNULL(userInfo.getPhoneNum())) {
                continue;
            }
            phones.add(userInfo.getPhoneNum());
        }
        return phones;
    }

    /**
     * 根据角色标识查询用户 规则内有admin角色时返回所有管理员用户
     */
    private static List<UserInfo> adminRulesUsers(List<AlarmRulesInfo> alarmRulesInfos, String split) {
        // Returns at the first rule whose role list contains the admin role id and whose query
        // result is not null, so later rules are never examined. With no such rule, a new empty
        // list is returned, which AdrenoSms then appends to.
        for (AlarmRulesInfo alarmRulesInfo : alarmRulesInfos) {
            //角色id 标识
            String roleIdSign = alarmRulesInfo.getRoleIdSign();
            if (Obj.isNULL(roleIdSign)) {
                continue;
            }
            String[] roleIds = roleIdSign.split(split);
            if (roleIds.length == 0) {
                continue;
            }
            //角色类型id
            int adminType = RoleType.Type.admin.value();
            for (String s : roleIds) {
                // Role ids are matched as exact strings against the admin type's decimal value, so
                // an id with surrounding spaces does not match.
                if (s.equals("" + adminType)) {
                    List<UserInfo> userInfos = UserInfoDao.getInstance().queryByRole(adminType);
                    if (Obj.notNULL(userInfos)) {
                        return userInfos;
                    }
                }
            }

        }
        return new ArrayList<>();
    }

    /**
     * Resolves each comma-separated employee id on every kept rule to a stored user; ids without a
     * user are dropped, and a user named on two rules is added twice.
     */
    private static List<UserInfo> adminOtherUsers(List<AlarmRulesInfo> alarmRulesInfos, String sign) {
        List<UserInfo> userInfos = new ArrayList<>();
        for (AlarmRulesInfo alarmRulesInfo : alarmRulesInfos) {
            //用户工号 标识
            String userSequenceSign = alarmRulesInfo.getUserSequenceSign();
            if (Obj.isNULL(userSequenceSign)) {
                continue;
            }
            String[] split = userSequenceSign.split(sign);
            if (split.length == 0) {
                continue;
            }
            for (String s : split) {
                UserInfo userInfo = UserInfoDao.getInstance().getUserInfoByEmpId(s);
                if (Obj.notNULL(userInfo)) {
                    userInfos.add(userInfo);
                }
            }
        }
        return userInfos;
    }

    /**
     * 找出规则 id一致的
     */
    private static List<AlarmRulesInfo> findAlarms(List<AlarmRulesInfo> alarmRulesInfos, int adrenoId) {
        List<AlarmRulesInfo> rulesInfos = new ArrayList<>();
        for (AlarmRulesInfo alarmRulesInfo : alarmRulesInfos) {
            String eventDefineTypeSign = alarmRulesInfo.getEventDefineTypeSign();
            if (Obj.isNULL(eventDefineTypeSign)) {
                continue;
            }
            boolean contains = containsId(eventDefineTypeSign, ",", adrenoId);
            if (contains) {
                rulesInfos.add(alarmRulesInfo);
            }
        }
        return rulesInfos;
    }

    /**
     * Compares each part against the id's decimal text, so id 1 matches "3,1" but not "11" or "
     * 1".
     */
    private static boolean containsId(String sign, String way, int id) {
        boolean contains = false;

        String[] splite = sign.split(way);
        if (splite.length == 0) {
            return false;
        }
        for (String s : splite) {
            if (s.equals("" + id)) {
                contains = true;
                break;
            }
        }
        return contains;
    }
}
