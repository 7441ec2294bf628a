/*
 * Works out which timed operation policy is in force at a given moment. Policies of one operation
 * type are read through TimeOpSetInfoDao. Each policy links to time sets by timeSetId, and each
 * time set links to time slots by slotId. A slot matches when the moment's HHmm value lies
 * strictly between the slot's start and end. Matches come back as TimeOpInfo triples, and the
 * public getters return the first match, checking a cached list of date-bound special time sets
 * before the regular types. Special sets are stored as JSON in shared preferences by
 * saveSpecialOpset and read back by getSpecialOpset.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.SharedKey;
import com.pririrex.tailbox.db.bean.TimeEntityType;
import com.pririrex.tailbox.db.dao.TimeSetInfoDao;
import com.pririrex.tailbox.db.dao.TimeSlotDao;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.stmt.Where;
import com.torrozo.tailbox.db.dao.TimeOpSetInfoDao;
import com.draratra.aland_public_module.TimerManager;
import com.draratra.aland_public_module.dbBean.TimeOpSetInfo;
import com.draratra.aland_public_module.iso.db.entity.TimeSetInfo;
import com.draratra.aland_public_module.iso.db.entity.TimeSlot;
import com.draratra.ormlib.QueryWhere;
import com.draratra.utils.SharedUtlis;
import com.draratra.utils.TimeSimpleUtil;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.list.MapUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the three DAOs for the life of the process; the constructor is private, so an instance is
 * only obtained through getInstance.
 */
public class TimeOpSetHelper {
    /**
     * Creates the instance on the first call; the method itself is synchronized, so concurrent
     * first calls still get one shared instance.
     */
    public static synchronized TimeOpSetHelper getInstance() {
        if (timeOpSetHelper == null) {
            synchronized ((TimeOpSetHelper.class)) {
                if (timeOpSetHelper == null) {
                    timeOpSetHelper = new TimeOpSetHelper();
                }
            }
        }
        return timeOpSetHelper;
    }

    private static TimeOpSetHelper timeOpSetHelper;
    private TimeOpSetInfoDao timeOpSetInfoDao;
    private TimeSetInfoDao timeSetInfoDao;
    private TimeSlotDao timeSlotDao;

    /**
     * The fields are always null on a fresh object, so all three DAOs are fetched here once and
     * shared by every later lookup.
     */
    private TimeOpSetHelper() {
        if (timeOpSetInfoDao == null) {
            timeOpSetInfoDao = TimeOpSetInfoDao.getDaoInstance(TimeOpSetInfoDao.class);
        }
        if (timeSetInfoDao == null) {
            timeSetInfoDao = TimeSetInfoDao.getDaoInstance(TimeSetInfoDao.class);
        }
        if (timeSlotDao == null) {
            timeSlotDao = TimeSlotDao.getInstance();
        }
    }

    /**
     * Prints the year, the zero-based month and the DAY_OF_WEEK of a fixed calendar date, then the
     * same date as yyyy-MM-dd with its weekday name from Week.
     */
    public static void main(String[] args) {
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, so 11 is the twelfth month and is printed back as 11
        // below.
        c.set(2020, 11, 30);

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int dow = c.get(Calendar.DAY_OF_WEEK);

        System.err.println(" " + year + "  " + month + " " + dow);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        System.err.println(df.format(c.getTime()) + " " + c.get(Calendar.DAY_OF_WEEK) + " " +
                Week(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime())));
    }

    /**
     * Returns Calendar.DAY_OF_WEEK (1 for Sunday through 7 for Saturday) for a yyyy-MM-dd string.
     * An empty string uses the server time from TimerManager. A string that fails to parse leaves
     * the calendar at the device's current time from Calendar.getInstance.
     */
    private static int getDayofWeek(String date) {
        Calendar cal = Calendar.getInstance();
        Date date1 = null;
        if (date.equals("")) {
            cal.setTime(new Date(TimerManager.getInstance().serviceCurrentTime()));
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                date1 = format.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date1 != null) {
                Date dt = new Date(date1.getTime());
                cal.setTime(dt);
            }
        }
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Maps getDayofWeek's 1..7 result to a weekday name, starting with Sunday at 1; any other
     * value leaves the empty string.
     */
    private static String Week(String date) {
        String week = "";
        switch (getDayofWeek(date)) {
            case 1:
                week = "星期日";
                break;
            case 2:
                week = "星期一";
                break;
            case 3:
                week = "星期二";
                break;
            case 4:
                week = "星期三";
                break;
            case 5:
                week = "星期四";
                break;
            case 6:
                week = "星期五";
                break;
            case 7:
                week = "星期六";
                break;
        }
        return week;
    }

    /**
     * Runs the same search with TimeEntityType.Type.none as the operation type.
     */
    public List<TimeOpInfo> getTimeOpSetInfo(long time) {
        return getTimeOpSetInfoByType(time, TimeEntityType.Type.none);
    }

    /**
     * Collects every slot match across all policies of the given type for the moment time, in
     * epoch milliseconds; the result is an empty list, never null, when nothing matches.
     */
    public List<TimeOpInfo> getTimeOpSetInfoByType(long time, TimeEntityType.Type type) {
        List<TimeOpInfo> opInfoList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        int dayofasetid = calendar.get(Calendar.DAY_OF_WEEK);

        //db weekid 0-6 一 二 三 四 五 六 日
        if (dayofasetid == Calendar.SUNDAY) {
            // Calendar counts Sunday as 1 and Saturday as 7, while weekId runs from Monday 0 to
            // Sunday 6. So Sunday becomes 6 here, Monday 2 becomes 0, and Saturday 7 becomes 5.
            dayofasetid = 6;
        } else {
            dayofasetid = dayofasetid - 2;
        }
        // A null result ends the search with an empty list.
        List<TimeOpSetInfo> timeOpSetInfos = timeOpSetInfoDao.queryOpsetsByOpType(type.value());//获取该类型的所有操作策略进行判断
        if (Obj.isNULL(timeOpSetInfos))
            return opInfoList;

        for (TimeOpSetInfo timeOpSetInfo : timeOpSetInfos) {

            // First fetches every time set of this policy without regard to the weekday.
            List<TimeSetInfo> timeSetInfos = timeSetInfoDao.queryByWhere(new QueryWhere() {
                @Override
                public Where where(Where where) throws Exception {
                    return where.eq("timeSetId", timeOpSetInfo.getTimeSetId());
                }
            });
            // Exactly one row is used as is, whatever its weekId. With zero or several rows the
            // query is repeated, keeping only rows whose weekId equals today's index, so a policy
            // with one set per weekday resolves to today's set.
            if (timeSetInfos.size() != 1) {
                // The anonymous QueryWhere can only capture an effectively final variable, and
                // dayofasetid was reassigned above.
                final int finalDayofasetid = dayofasetid;
                timeSetInfos = timeSetInfoDao.queryByWhere(new QueryWhere() {
                    @Override
                    public Where where(Where where) throws Exception {
                        return where.eq("timeSetId", timeOpSetInfo.getTimeSetId())
                                .and()
                                .eq("weekId", finalDayofasetid);
                    }
                });
            }

            try {
                long now = time;
                // Formats the same moment as HHmm and parses it, so 14:05 becomes 1405 for integer
                // comparison with the slot bounds; any exception here drops only this policy's
                // matches.
                int hhmm = Integer.parseInt(TimeSimpleUtil.timeStamp2Date(now, "HHmm"));
                opInfoList.addAll(timeSetByOpset(hhmm, timeOpSetInfo, timeSetInfos));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return opInfoList;
    }

    /**
     * 检索拟定操作策略中包含当前时刻的时段
     */
    private List<TimeOpInfo> timeSetByOpset(final int hhmm, final TimeOpSetInfo timeOpSetInfo, List<TimeSetInfo> list) {
        final List<TimeOpInfo> infos = new ArrayList<>();
        if (Obj.isNULL(list))
            return infos;
        // Loads the slots of each time set by slotId and keeps every slot that contains hhmm, so
        // one time set can add several matches.
        for (final TimeSetInfo timeSetInfo : list) {
            List<TimeSlot> timeSlots = timeSlotDao.queryByWhere(new QueryWhere() {
                @Override
                public Where where(Where where) throws Exception {
                    return where.eq("slotId", timeSetInfo.getSlotId());
                }
            });
            for (TimeSlot timeSlot : timeSlots) {
                try {
                    // The bounds are read as HH:mm with the colon removed, so 08:30 gives 830 and
                    // 17:00 gives 1700, and hhmm 1200 matches. Both tests are strict, so the exact
                    // start or end minute does not match, and a slot whose start is later than its
                    // end never matches.
                    int stime = Integer.parseInt(timeSlot.getStartTime().replace(":", ""));
                    int etime = Integer.parseInt(timeSlot.getEndTime().replace(":", ""));
                    if (hhmm > stime && hhmm < etime) {
                        infos.add(new TimeOpInfo(timeOpSetInfo, timeSetInfo, timeSlot));
                    }
                } catch (Exception e) {
                    // A slot with missing or non-numeric times is skipped and the loop continues.
                    e.printStackTrace();
                }
            }

        }
        return infos;
    }

    /**
     * 获取当前有效的强防策略
     */
    public TimeOpInfo getFortifyTimeOpSetInfo() {
        // Searches fortify policies at the server's current time and returns the first match in
        // DAO result order, or null when none is active.
        List<TimeOpInfo> timeOpSetInfos = TimeOpSetHelper.getInstance().
                getTimeOpSetInfoByType(TimerManager.getInstance().serviceCurrentTime(), TimeEntityType.Type.fortify);
        if (!Obj.isNULL(timeOpSetInfos) && timeOpSetInfos.size() != 0) {
            return timeOpSetInfos.get(0);
        }
        return null;
    }

    /**
     * Delegates to getCurTimeOpSetInfo, so it follows the same priority order.
     */
    public TimeOpInfo getCurProtection() {
        return getCurTimeOpSetInfo();
    }


    /**
     * 获取当前时间策略
     */
    public TimeOpInfo getCurTimeOpSetInfo() {
        //特殊时间
        List<TimeOpInfo> curTimeOpSetInfos = getSpecialTimeOpInfo();

        // Priority is a special date entry first, then an openChest policy, then a fortify policy;
        // each later query runs only when the earlier ones found nothing, and getSpecialTimeOpInfo
        // never returns null.
        if (curTimeOpSetInfos.size() == 0) {
            curTimeOpSetInfos = TimeOpSetHelper.getInstance().
                    getTimeOpSetInfoByType(TimerManager.getInstance().serviceCurrentTime(), TimeEntityType.Type.openChest);
        }

        if (curTimeOpSetInfos.size() == 0) {
            curTimeOpSetInfos = TimeOpSetHelper.getInstance().
                    getTimeOpSetInfoByType(TimerManager.getInstance().serviceCurrentTime(), TimeEntityType.Type.fortify);
        }
        if (!Obj.isNULL(curTimeOpSetInfos) && curTimeOpSetInfos.size() != 0) {
            return curTimeOpSetInfos.get(0);
        }
        return null;
    }

    /**
     * 获取当前时间策略
     * 不含强防策略
     */
    public TimeOpInfo getUseTimeOpSetInfo() {
        //特殊时间
        List<TimeOpInfo> curTimeOpSetInfos = getSpecialTimeOpInfo();

        // Follows the same order as getCurTimeOpSetInfo but stops after openChest, so an active
        // fortify policy on its own yields null.
        if (curTimeOpSetInfos.size() == 0) {
            curTimeOpSetInfos = TimeOpSetHelper.getInstance().
                    getTimeOpSetInfoByType(TimerManager.getInstance().serviceCurrentTime(), TimeEntityType.Type.openChest);
        }

        if (!Obj.isNULL(curTimeOpSetInfos) && curTimeOpSetInfos.size() != 0) {
            return curTimeOpSetInfos.get(0);
        }
        return null;
    }

    /**
     * Matches the cached special time sets against the current date and time; a null cache or any
     * failure reading the current time gives an empty list, never null.
     */
    private List<TimeOpInfo> getSpecialTimeOpInfo() {
        List<TimeSetInfo> specialOpsets = getSpecialOpset();
        List<TimeOpInfo> infos = new ArrayList<>();
        if (Obj.isNULL(specialOpsets)) return infos;
        try {
            // An entry's timeDayName must equal today's yyyy-MM-dd string exactly; an entry for
            // another day, or in another format, is skipped.
            String today = TimeSimpleUtil.TimeNowWithFormat("yyyy-MM-dd");//当前日期
            final int hHmm = Integer.parseInt(TimeSimpleUtil.TimeNowWithFormat("HHmm"));//当前时间
            for (final TimeSetInfo timeSetInfo : specialOpsets) {
                if (Obj.isNULL(timeSetInfo))
                    continue;
                if (!today.equals(timeSetInfo.getTimeDayName())) {
                    continue;
                }
                // Every slot in the entry's time map gets the same strict HHmm test as in
                // timeSetByOpset.
                MapUtil.iteratorMap(timeSetInfo.getTimeMap(), new MapUtil.IteratorCall<Object, TimeSlot>() {
                    @Override
                    public MapUtil.IteratorType onIterator(Object key, TimeSlot timeSlot) {
                        try {
                            int stime = Integer.parseInt(timeSlot.getStartTime().replace(":", ""));
                            int etime = Integer.parseInt(timeSlot.getEndTime().replace(":", ""));
                            if (hHmm > stime && hHmm < etime) {
                                // No stored policy stands behind a special entry, so each match
                                // gets a placeholder TimeOpSetInfo that carries only the
                                // special_timer operation type; callers can tell it apart by
                                // operateType.
                                TimeOpSetInfo timeOpSetInfo = new TimeOpSetInfo();
                                timeOpSetInfo.setOperateType(TimeEntityType.Type.special_timer.value());
                                infos.add(new TimeOpInfo(timeOpSetInfo, timeSetInfo, timeSlot));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning next keeps the iteration going, so all matching slots are
                        // collected.
                        return MapUtil.IteratorType.next;
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * 获取紧急放箱策略
     */
    public TimeOpInfo getEmergencyBankTimeOpSetInfo() {
        // Returns the first exigency_open_bank match at server time, or null.
        List<TimeOpInfo> timeOpSetInfos = TimeOpSetHelper.getInstance().
                getTimeOpSetInfoByType(TimerManager.getInstance().serviceCurrentTime(), TimeEntityType.Type.exigency_open_bank);
        if (!Obj.isNULL(timeOpSetInfos) && timeOpSetInfos.size() != 0) {
            return timeOpSetInfos.get(0);
        }
        return null;
    }

    /**
     * 获取紧急开箱策略
     */
    public TimeOpInfo getEmergencyBoxTimeOpSetInfo() {
        // Returns the first exigency_open_box match at server time, or null.
        List<TimeOpInfo> timeOpSetInfos = TimeOpSetHelper.getInstance().
                getTimeOpSetInfoByType(TimerManager.getInstance().serviceCurrentTime(), TimeEntityType.Type.exigency_open_box);
        if (!Obj.isNULL(timeOpSetInfos) && timeOpSetInfos.size() != 0) {
            return timeOpSetInfos.get(0);
        }
        return null;
    }

    /**
     * Holds one match: the policy, the time set that linked it and the slot containing the moment.
     * For special entries the policy is the placeholder built in getSpecialTimeOpInfo.
     */
    public static class TimeOpInfo {
        TimeOpSetInfo timeOpSetInfo;
        TimeSetInfo timeSetInfo;
        TimeSlot timeSlot;

        public TimeOpInfo(TimeOpSetInfo timeOpSetInfo, TimeSetInfo timeSetInfo, TimeSlot timeSlot) {
            this.timeOpSetInfo = timeOpSetInfo;
            this.timeSetInfo = timeSetInfo;
            this.timeSlot = timeSlot;
        }

        public TimeOpSetInfo getTimeOpSetInfo() {
            return timeOpSetInfo;
        }

        public TimeSetInfo getTimeSetInfo() {
            return timeSetInfo;
        }

        public TimeSlot getTimeSlot() {
            return timeSlot;
        }
    }


    //特殊时间段
    public void saveSpecialOpset(List<TimeSetInfo> timeSetInfos) {
        // Serializes the whole list to JSON under special_timer in the cache preferences,
        // replacing what was stored before; getSpecialTimeOpInfo reads it back on every lookup.
        SharedUtlis.putString(App.getContext(), "cache", SharedKey.special_timer, GsonUtils.toJson(timeSetInfos));
    }

    public List<TimeSetInfo> getSpecialOpset() {
        String jsonStr = SharedUtlis.getString(App.getContext(), "cache", SharedKey.special_timer, "");
        List<TimeSetInfo> timeSetInfos = null;
        try {
            // A parse failure is printed and returns null, which getSpecialTimeOpInfo treats as
            // having no special entries.
            timeSetInfos = GsonUtils.fromJson(jsonStr, new TypeToken<List<TimeSetInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeSetInfos;
    }

}
