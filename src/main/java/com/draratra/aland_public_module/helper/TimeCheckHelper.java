/*
 * Picks which door-opening rule applies at a given weekday and HH:mm time. The one-argument
 * checkRuls reads the local clock, turns it into a Monday=0…Sunday=6 index and a colon-separated
 * time, and hands both to the three-argument checkRuls. That method tries three passes in order:
 * slots listed per weekday, then rules with a single day entry, then today's holiday slots. Each
 * candidate slot is tested by matchRuls, which records the matching slot on the rule through
 * setUsedRuls. main is a console harness that loads rule JSON from a text file and prints the
 * match for each hour at half past.
 */
package com.draratra.aland_public_module.helper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draratra.aland_public_module.TimerManager;
import com.draratra.aland_public_module.iso.db.entity.TimeSetInfo;
import com.draratra.aland_public_module.iso.db.entity.TimeSlot;
import com.draratra.aland_public_module.web_entity.BaseEntity;
import com.draratra.aland_public_module.web_entity.ResultDoorOpenRule;
import com.draratra.aland_public_module.web_entity.ResultDoorOpenRule.OpenRule;
import com.draratra.aland_public_module.web_entity.ResultDoorOpenRule.Ruls;
import com.draratra.utils.TimeSimpleUtil;
import com.draratra.utilslib.data.Obj;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TimeCheckHelper {

    /**
     * 没有开门规则时返回null，否则按当前星期几和时间匹配
     */
    public static ResultDoorOpenRule.OpenRule checkRuls(ResultDoorOpenRule resultDoorOpenRule) {
        if (Obj.isNULL(resultDoorOpenRule) || Obj.isNULL(resultDoorOpenRule.getDoorOpenRule()))
            return null;

        Calendar instance = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 2 gives Monday=0 …
        // Saturday=5 and Sunday=-1, which is wrapped to 6; e.g. Wednesday 4 → 2.
        int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK) - 2;
        if (dayOfWeek == -1) {
            dayOfWeek = 6;
        }
        try {
            String hou_min = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis()));
            return checkRuls(resultDoorOpenRule, dayOfWeek, hou_min);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns the first rule with a slot containing hou_min, or null, and leaves the matched slot
     * set on that rule. hou_min must contain a colon, and slot times must be digits with optional
     * colons; otherwise a parse exception propagates to the caller.
     */
    public synchronized static ResultDoorOpenRule.OpenRule checkRuls(ResultDoorOpenRule result, int dayOfWeek, String hou_min) throws Exception {
        if (result == null) return null;

        List<ResultDoorOpenRule.OpenRule> doorOpenRule = result.getDoorOpenRule();
        if (Obj.isNULL(doorOpenRule)) return null;

        String[] split = hou_min.split(":");
        // Drops the colon and reads the digits as a number: "08:05" → "0805" → 805 and "0:30" →
        // 30, so times compare as HHMM integers.
        int formatNow = Integer.parseInt(split[0] + split[1]);


        //优先 针对每天不同的时间段
        for (int y = 0; y < doorOpenRule.size(); y++) {
            OpenRule openRule = doorOpenRule.get(y);
            if (Obj.isNULL(result)) continue;
            Map<String, List<ResultDoorOpenRule.Ruls>> timeFrameOfDayDic = openRule.getTimeFrameOfDayDic();
            if (Obj.isNULL(timeFrameOfDayDic)) continue;

            // Keys are the weekday index as a string, so Monday looks up "0".
            List<ResultDoorOpenRule.Ruls> ruls = timeFrameOfDayDic.get("" + dayOfWeek);
            if (Obj.isNULL(ruls)) continue;

            for (ResultDoorOpenRule.Ruls ruls1 : ruls) {
                if (matchRuls(formatNow, openRule, ruls1)) return openRule;
            }

        }

        //其次检查  每天相同的时间段
        for (int y = 0; y < doorOpenRule.size(); y++) {
            OpenRule openRule = doorOpenRule.get(y);

            if (Obj.isNULL(result)) continue;
            Map<String, List<ResultDoorOpenRule.Ruls>> timeFrameOfDayDic = openRule.getTimeFrameOfDayDic();
            if (Obj.isNULL(timeFrameOfDayDic)) continue;

            // In this pass a rule whose map has exactly one entry is applied whatever its key, so
            // a single listed day acts as an every-day schedule; rules with several days are
            // skipped here.
            if (timeFrameOfDayDic.size() == 1) {
                for (String s : timeFrameOfDayDic.keySet()) {
                    List<ResultDoorOpenRule.Ruls> ruls = timeFrameOfDayDic.get(s);
                    if (Obj.isNULL(ruls)) continue;
                    for (ResultDoorOpenRule.Ruls ruls1 : ruls) {
                        if (matchRuls(formatNow, openRule, ruls1)) return openRule;
                    }
                }
            }
        }


        //最后检查 当天的节假日时间段
        List<TimeSetInfo> holyDayTimeSetInfos = result.getHolyDayTimeSetInfos();
        List<TimeSetInfo> todayrules = new ArrayList<>();
        if (Obj.notNULL(holyDayTimeSetInfos)) {
            // The date comes from TimerManager's service time, while the HH:mm being compared came
            // from the caller, so the holiday match uses the service calendar day.
            String timeStr = TimeSimpleUtil.timeStamp2Date(TimerManager.getInstance().serviceCurrentTime(), "yyyy-MM-dd");

            for (int i = 0; i < holyDayTimeSetInfos.size(); i++) {
                TimeSetInfo timeSetInfo = holyDayTimeSetInfos.get(i);
                if (timeStr.equals(timeSetInfo.getTimeDayName())) {
                    todayrules.add(timeSetInfo);
                }
            }
        }

        if (Obj.notNULL(todayrules)) {
            //节假日时间段替换第一条规则的时间段
            OpenRule rule = doorOpenRule.get(0);

            Map<String, List<Ruls>> timeFrameOfDayDic = new HashMap<>();
            rule.setTimeFrameOfDayDic(timeFrameOfDayDic);

            List<Ruls> ruls = new ArrayList<>();
            timeFrameOfDayDic.put(0 + "", ruls);
            for (int i = 0; i < todayrules.size(); i++) {
                TimeSetInfo timeSetInfo = todayrules.get(i);
                Map<Integer, TimeSlot> timeMup = timeSetInfo.getTimeMap();
                Set<Integer> integers = timeMup.keySet();
                for (Integer i1 : integers) {
                    TimeSlot timeSlot = timeMup.get(i1);
                    ResultDoorOpenRule.Ruls ruls1 = new ResultDoorOpenRule.Ruls();
                    ruls1.setNumerical(timeSlot.getNumerical());
                    ruls1.setStartTime(timeSlot.getStartTime());
                    ruls1.setEndTime(timeSlot.getEndTime());
                    ruls.add(ruls1);
                    // Each slot is added to the list before it is tested, so the stored list holds
                    // every slot up to and including the first match.
                    if (matchRuls(formatNow, rule, ruls1)) return rule;
                }
            }
        }

        return null;
    }

    /**
     * Strips colons from both bounds and compares inclusively: slot 08:00–18:00 gives 800–1800, so
     * 1800 matches and 1801 does not. A slot whose start is after its end matches no time. On
     * success the slot is stored on the rule as the one used.
     */
    private static boolean matchRuls(int formatNow, OpenRule openRule, Ruls ruls1) {
        String startTime = ruls1.getStartTime();
        String endTime = ruls1.getEndTime();
        if (startTime.contains(":")) {
            startTime = startTime.replace(":", "");
        }
        if (endTime.contains(":")) {
            endTime = endTime.replace(":", "");
        }
        int start = Integer.parseInt(startTime);
        int end = Integer.parseInt(endTime);

        if (formatNow >= start && formatNow <= end) {
            openRule.setUsedRuls(ruls1);
            return true;
        } else {
            return false;
        }

    }


    /**
     * Loads a BaseEntity-wrapped ResultDoorOpenRule from a local text file, joining its lines
     * without separators. It then prints the match for i:30, for each i from 0 to 24, on the
     * weekday of the 10th of the current month.
     */
    public static void main(String[] args) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream("C:\\Users\\Administrator\\Desktop\\新建文本文档 (5).txt")));
            String readLine;

            while (!Obj.isNULL((readLine = br.readLine()))) {
                stringBuilder.append(readLine);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String json = stringBuilder.toString();
        BaseEntity<ResultDoorOpenRule> body = new Gson().fromJson(json, new TypeToken<BaseEntity<ResultDoorOpenRule>>() {
        }.getType());
        ResultDoorOpenRule body1 = body.getBody();


        Calendar instance = Calendar.getInstance();
        // Only the day of month is set, so the hour and minute stay at the current time.
        instance.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), 10);
        String format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(instance.getTime());
        System.err.println(format1);


        int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK) - 2;
        if (dayOfWeek == -1) {
            dayOfWeek = 6;
        }

        System.err.println(" 周 " + (dayOfWeek + 1) + "   ==========================");
        Calendar instance1 = Calendar.getInstance();
        instance1.setTime(new Date(System.currentTimeMillis()));
        for (int i = 0; i < 25; i++) {

            instance1.set(Calendar.HOUR, i);
            instance1.set(Calendar.MINUTE, 30);
            String msg = new SimpleDateFormat("HH:mm").format(new Date(instance1.getTimeInMillis()));
            // The time passed on is built from i, not from instance1, so i=24 yields "24:30",
            // which compares as 2430.
            String hou_min = i + ":" + 30;
            OpenRule openRule = null;
            try {
                openRule = checkRuls(body1, dayOfWeek, hou_min);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.err.println("时间：" + hou_min + " 匹配到规则 :" + openRule);
        }
    }

}
