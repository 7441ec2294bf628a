/*
 * Stores door pages and time settings as JSON in the "iso" shared-preference store and reads them
 * back for other helpers. Saving first compares the open rule in effect under the stored data with
 * the one under the new data, and may ask IsolationgateLuckHelper to release the lock. It then
 * overwrites both entries and pushes the rules through WebSocketMessageHelper. Readers parse the
 * stored list and use only its first page. The timing getters convert the first strategy's values
 * to milliseconds and return fixed defaults when that data is absent.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.isogateServer.socket.WebSocketMessageHelper;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.bean.deviceInfoEntity.WgxContainmentStrategy;
import com.pririrex.tailbox.callback.IsolationgateLuckCall;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrozo.tailbox.bean.deviceInfoEntity.WgxContainmentDoorPage;
import com.draratra.aland_public_module.dbBean.TimeOpSetInfo;
import com.draratra.aland_public_module.helper.TimeCheckHelper;
import com.draratra.aland_public_module.web_entity.ResultDoorOpenRule;
import com.draratra.utils.SharedUtlis;
import com.draratra.utilslib.data.Obj;

import java.util.ArrayList;
import java.util.List;

public class IsogateDoorPageHelper {


    /**
     * The comparison must run before the writes, because getOpenRules reads the previously saved
     * list. Any exception from it is caught, so the new data is still saved. A null list is stored
     * as an empty JSON array, and null time settings as an empty string.
     */
    public static void saveWgxDoorsInfo(List<WgxContainmentDoorPage> wgxDoorsInfo,TimeOpSetInfo timeOpSetInfo) {
    try {
        checkChangWgxInfo(wgxDoorsInfo);
    } catch (Exception e) {
        e.printStackTrace();
    }
        SharedUtlis.putString(App.getContext(),
                "iso",
                "wgxPageInfo",
                GsonUtils.toJson(wgxDoorsInfo == null ? new ArrayList<>() : wgxDoorsInfo));

        SharedUtlis.putString(App.getContext(),
                "iso",
                "wgxTimeInfo",
                timeOpSetInfo == null ? "" : new Gson().toJson(timeOpSetInfo));
        // Called only after both entries have been written.
        WebSocketMessageHelper.getInstance().pushOpenRuls(); // push隔离门规则
    }

    /**
     * 比较已保存的开门规则和新开门规则，判断是否需要释放门锁
     * @param wgxDoorsInfo
     */
    private static void checkChangWgxInfo(List<WgxContainmentDoorPage> wgxDoorsInfo) throws Exception {
        // A null list skips the comparison. An empty list makes get(0) throw, which
        // saveWgxDoorsInfo catches.
        if(Obj.isNULL(wgxDoorsInfo)) return;
        List<ResultDoorOpenRule.OpenRule> ruls = getOpenRules();
        List<ResultDoorOpenRule.OpenRule> newRuls = ruls(wgxDoorsInfo.get(0).getWgxContainmentStrategyList());
        // Old and new rule lists both go through TimeCheckHelper.checkRuls with the same special
        // time settings, so they are judged on equal terms. A null result for the new rules ends
        // the check.
        ResultDoorOpenRule.OpenRule oldOpenRule = TimeCheckHelper.checkRuls(new ResultDoorOpenRule(ruls, TimeOpSetHelper.getInstance().getSpecialOpset()));
        ResultDoorOpenRule.OpenRule newOpenRule = TimeCheckHelper.checkRuls(new ResultDoorOpenRule(newRuls, TimeOpSetHelper.getInstance().getSpecialOpset()));

        if(Obj.isNULL(newOpenRule)) return; //新数据未获取满
        // A release is requested when the new rule's open mode is not 100 and either no old rule
        // applied or the old one had mode 100. Other combinations do not release the lock.
        if(Obj.isNULL(oldOpenRule) && newOpenRule.getOpenMode() != 100 ){
            //调用释放
        }else {
            if(oldOpenRule.getOpenMode() == 100 && newOpenRule.getOpenMode() != 100){
                //调用释放
            }else {
                return;
            }
        }
        /**
         *  读取门状态，状态不为4时释放门锁
         */
        IsolationgateLuckHelper.getInstance().readDoorStatus(new IsolationgateLuckCall.OnDoorStatusCall() {
            // Each of the two status callbacks acts only for its own AppConfig.isSjVersion value,
            // so at most one of them releases per status read, and only when the status is not 4.
            @Override
            public void onDoorStatus(int status, boolean doorOpen) {
                if(status != 4 && !AppConfig.isSjVersion()){
                    IsolationgateLuckHelper.getInstance().releaseDoorLuck();
                }
            }

            @Override
            public void onDoorStatus(int status, int PlcVersion, int locStaus, boolean doorOpen) {
                if(status != 4 && AppConfig.isSjVersion()){
                    IsolationgateLuckHelper.getInstance().releaseDoorLuck();
                }
            }

            // Door-open and timeout results are ignored, so a timeout leaves the lock as it is.
            @Override
            public void onDoorOpen(boolean isOpen) { }
            @Override
            public void onTimeOut() {  }
        });
    }


    /**
     * Returns the open rules of the first stored page, or null when nothing usable is stored.
     * Parse errors, a missing or empty list, and bad numbers in ruls all end in the empty catch.
     */
    public static List<ResultDoorOpenRule.OpenRule> getOpenRules(){
        try {
            String sgdata  = SharedUtlis.getString(App.getContext(), "iso", "wgxPageInfo","");
            List<WgxContainmentDoorPage> data =new Gson().fromJson(sgdata, new TypeToken<List<WgxContainmentDoorPage>>(){}.getType());

            if (Obj.isNULL(new Integer[]{data.size()})) return null;

            WgxContainmentDoorPage containmentDoorPage = data.get(0);
            return ruls( containmentDoorPage.getWgxContainmentStrategyList());
        }catch (Exception e){
        }

        return null;
    }


    /**
     * Maps each strategy to an OpenRule in list order. openAccess and openingWay are parsed as
     * integers, so a non-numeric value throws NumberFormatException to the caller, as does a null
     * list.
     */
    private static List<ResultDoorOpenRule.OpenRule> ruls(List<WgxContainmentStrategy> wgxContainmentStrategyList) {
        List<ResultDoorOpenRule.OpenRule> rules = new ArrayList<>();
        for (WgxContainmentStrategy containmentStrategy : wgxContainmentStrategyList) {
            ResultDoorOpenRule.OpenRule rule = new ResultDoorOpenRule.OpenRule();
            rule.setGroupMode(Integer.parseInt(containmentStrategy.getOpenAccess()));
            rule.setNum(containmentStrategy.getGroupCount());
            rule.setOpenMode(Integer.parseInt(containmentStrategy.getOpeningWay()));
            rule.setTimeFrameOfDayDic(containmentStrategy.getStrategryTimeQuantumInfos());
            rules.add(rule);
        }
        return rules;
    }

    /**
     * Returns the first stored page, or null when the stored text fails to parse, parses to
     * nothing, or holds an empty list.
     */
    public static WgxContainmentDoorPage getIsoData(){
        List<WgxContainmentDoorPage> isoDataS = null;
        try {
            String sgdata  = SharedUtlis.getString(App.getContext(), "iso", "wgxPageInfo","");
            isoDataS = new Gson().fromJson(sgdata, new TypeToken<List<WgxContainmentDoorPage>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Obj.isNULL(isoDataS)  || isoDataS.size() == 0){
            return null;
        }else {
            return isoDataS.get(0);
        }

    }

    /**
     * Returns the whole stored list without the empty-list check; the result is null when parsing
     * fails.
     */
    public static List<WgxContainmentDoorPage> getIsoDataS(){
        List<WgxContainmentDoorPage> isoDataS = null;
        try {
            String sgdata  = SharedUtlis.getString(App.getContext(), "iso", "wgxPageInfo","");
            isoDataS = new Gson().fromJson(sgdata, new TypeToken<List<WgxContainmentDoorPage>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isoDataS;
    }

    /**
     * 获取 relTime（毫秒），默认 10 秒
     * @return long
     */
    public static long getIsoRelTime() {
        WgxContainmentDoorPage isoData = getIsoData();
        // Falls back to the default when the strategy list is null or empty, or its first entry is
        // null.
        if (Obj.isNULL(isoData) || Obj.isNULL(isoData.getWgxContainmentStrategyList()) || Obj.isNULL(isoData.getWgxContainmentStrategyList().get(0))) return 10 * 1000;
        // Strategy values are in seconds; for example, a relTime of 15 gives 15000 ms.
        return isoData.getWgxContainmentStrategyList().get(0).getRelTime() * 1000;
    }

    /**
     * 获取开门时间（毫秒），默认 10 秒
     * @return long
     */
    public static long getOpeningTime() {
        // Uses the same fallback rule as getIsoRelTime; an openingTime of 8 gives 8000 ms.
        WgxContainmentDoorPage isoData = getIsoData();
        if (Obj.isNULL(isoData) || Obj.isNULL(isoData.getWgxContainmentStrategyList()) || Obj.isNULL(isoData.getWgxContainmentStrategyList().get(0))) return 10 * 1000;
        return isoData.getWgxContainmentStrategyList().get(0).getOpeningTime() * 1000;
    }


    /**
     * 获取持续时间（分钟换算为毫秒），默认 5 分钟
     * @return long
     */
    public static long getDurlation() {
        WgxContainmentDoorPage isoData = getIsoData();

        if (Obj.isNULL(isoData) || Obj.isNULL(isoData.getWgxContainmentStrategyList()) || Obj.isNULL(isoData.getWgxContainmentStrategyList().get(0))) return 5 * 60 * 1000;
        // Duration is in minutes, so a value of 5 becomes 5 × 60 × 1000 = 300000 ms.
        return isoData.getWgxContainmentStrategyList().get(0).getDuration() * 60 * 1000;
    }
}
