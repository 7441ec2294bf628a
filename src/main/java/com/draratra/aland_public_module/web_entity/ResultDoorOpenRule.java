/*
 * Holds door opening rule result data: a list of OpenRule entries, a list of holiday TimeSetInfo
 * settings and one TimeOpSetInfo for the non-operating period. Each OpenRule maps day keys to
 * lists of Ruls time windows and also keeps a single usedRuls window. The no-argument constructor
 * leaves both lists empty and isoNonOperating null. The other constructors store the lists they
 * receive as they are, so passing null makes the getters return null.
 */
package com.draratra.aland_public_module.web_entity;

import com.google.gson.annotations.Expose;
import com.draratra.aland_public_module.dbBean.TimeOpSetInfo;
import com.draratra.aland_public_module.iso.db.entity.TimeSetInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 门开启规则返回数据：开门规则列表、节假日时间设置及停用时间
 */
public class ResultDoorOpenRule {
    /**
     * Both lists start empty, so code that uses the no-argument constructor can iterate without a
     * null check.
     */
    List<OpenRule> doorOpenRule = new ArrayList<>();
    List<TimeSetInfo> holyDayTimeSetInfos = new ArrayList<>();

    public TimeOpSetInfo getIsoNonOperating() {
        return isoNonOperating;
    }

    public void setIsoNonOperating(TimeOpSetInfo isoNonOperating) {
        this.isoNonOperating = isoNonOperating;
    }

    /**
     * 停用时间
     */

    TimeOpSetInfo isoNonOperating;

    public ResultDoorOpenRule(){}

    /**
     * Stores the given list references directly, without copying, and leaves isoNonOperating null.
     */
    public ResultDoorOpenRule(List<OpenRule> doorOpenRule, List<TimeSetInfo> holyDayTimeSetInfos)
    {
        this.doorOpenRule = doorOpenRule;
        this.holyDayTimeSetInfos = holyDayTimeSetInfos;
    }


    /**
     * Same as the two-list constructor but also sets the non-operating period; all three
     * references are kept, not copied.
     */
    public ResultDoorOpenRule(List<OpenRule> doorOpenRule, List<TimeSetInfo> holyDayTimeSetInfos,TimeOpSetInfo isoNonOperating)
    {
        this.doorOpenRule = doorOpenRule;
        this.holyDayTimeSetInfos = holyDayTimeSetInfos;
        this.isoNonOperating = isoNonOperating;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this object.
     */
    public List<TimeSetInfo> getHolyDayTimeSetInfos()
    {
        return holyDayTimeSetInfos;
    }

    public void setHolyDayTimeSetInfos(List<TimeSetInfo> holyDayTimeSetInfos)
    {
        this.holyDayTimeSetInfos = holyDayTimeSetInfos;
    }

    public List<OpenRule> getDoorOpenRule() {
        return doorOpenRule;
    }

    public void setDoorOpenRule(List<OpenRule> doorOpenRule) {
        this.doorOpenRule = doorOpenRule;
    }

    public static class OpenRule {

        int openMode;//打开方式
       int groupMode;//授权模式
       int num;//授权数量 0 无限制

        String strategyId;


        /**
         * 0~6代表星期一~星期天
         */

        Map<String, List<Ruls>> TimeFrameOfDayDic;

        /**
         * If a Gson instance is built with excludeFieldsWithoutExposeAnnotation, usedRuls is the
         * only OpenRule field it reads or writes.
         */
        @Expose
        Ruls usedRuls;
        /**
         * Starts empty while strategyId starts null, so an unset rule prints openModeStr='' but
         * strategyId='null'.
         */
        String openModeStr="";


        public Ruls getUsedRuls() {
            return usedRuls;
        }

        public void setUsedRuls(Ruls usedRuls) {
            this.usedRuls = usedRuls;
        }

        /**
         * Returns null until set, since the field has no initializer. Keys are Strings, so a day
         * must be looked up by its text, such as "0"; get(0) with an int key finds nothing.
         */
        public Map<String, List<Ruls>> getTimeFrameOfDayDic() {
            return TimeFrameOfDayDic;
        }

        public void setTimeFrameOfDayDic(Map<String, List<Ruls>> TimeFrameOfDayDic) {
            this.TimeFrameOfDayDic = TimeFrameOfDayDic;
        }

        public String getStrategyId()
        {
            return strategyId;
        }

        public void setStrategyId(String strategyId)
        {
            this.strategyId = strategyId;
        }




        public int getOpenMode()
        {
            return openMode;
        }

        public void setOpenMode(int openMode)
        {
            this.openMode = openMode;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getOpenModeStr()
        {
            return openModeStr;
        }

        public void setOpenModeStr(String openModeStr)
        {
            this.openModeStr = openModeStr;
        }

        public int getGroupMode()
        {
            return groupMode;
        }

        public void setGroupMode(int groupMode)
        {
            this.groupMode = groupMode;
        }

        /**
         * usedRuls is left out, so two rules that differ only in usedRuls print the same.
         */
        @Override
        public String toString() {
            return "OpenRule{" +
                    "openMode=" + openMode +
                    ", groupMode=" + groupMode +
                    ", num=" + num +
                    ", openModeStr='" + openModeStr + '\'' +
                    ", strategyId='" + strategyId + '\'' +
                    ", TimeFrameOfDayDic=" + TimeFrameOfDayDic +
                    '}';
        }
    }

    /**
     * One time window whose start, end and numerical values are all kept as strings. They are not
     * parsed, and nothing checks that start comes before end; each stays null until set.
     */
    public static class Ruls {
        String startTime;
        String endTime;
        String numerical;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getNumerical() {
            return numerical;
        }

        public void setNumerical(String numerical) {
            this.numerical = numerical;
        }

        @Override
        public String toString() {
            return "Ruls{" +
                    "startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", numerical='" + numerical + '\'' +
                    '}';
        }
    }

    /**
     * Prints only the rule list, each entry through OpenRule's toString; the holiday settings and
     * isoNonOperating are left out.
     */
    @Override
    public String toString() {
        return "ResultDoorOpenRule{" +
                "doorOpenRule=" + doorOpenRule +
                '}';
    }
}
