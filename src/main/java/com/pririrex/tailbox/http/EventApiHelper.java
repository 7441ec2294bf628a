/*
 * Builds the operation-event and sub-event reports for this device and sends them.
 * addOperationEvent joins the employee ids of a user map with getUsers and fills an
 * AddOperationEventRequestEntity with the device id, formatted times, a mode label, a result flag
 * and a new id from EventIdDao. It hands that request to OpChestDataHelper instead of calling the
 * web API itself. addOperationSubEvent fills its request the same way but subscribes to
 * WebApiHelper.getWebApi() directly, and its two-argument form supplies a logging observer.
 */
package com.pririrex.tailbox.http;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao;
import com.pririrex.tailbox.helper.OpChestDataHelper;
import com.google.gson.Gson;
import com.torrozo.tailbox.bean.EnableOpenType;
import com.torrozo.tailbox.db.dao.EventIdDao;
import com.torrozo.tailbox.helper.WebApiHelper;
import com.torrozo.tailbox.http.entity.AddOperationEventRequestEntity;
import com.torrozo.tailbox.http.entity.AddOperationSubEventRequestEntity;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.RxHtteResultObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EventApiHelper {

    /**
     * startTime and endTime are epoch milliseconds, since each is wrapped in a Date; isTrue
     * becomes the result flag and type picks the mode label.
     */
    public static void addOperationEvent(boolean isTrue, Map<String, UserInfo> map, long startTime, long endTime, int type) {

        String users = getUsers(map);

        AddOperationEventRequestEntity requestEntity = new AddOperationEventRequestEntity();
        requestEntity.setDevId(App.getDeviceId_2());

        // The formatter is created on every call and uses the default time zone, so no formatter
        // instance is shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        EnableOpenType.getVerifyType(DevicesSyncInfoDao.getInstance().getEnableOpenCode());
        requestEntity.setStartTime(simpleDateFormat.format(new Date(startTime)));
        requestEntity.setEndTime(simpleDateFormat.format(new Date(endTime)));
        // Only type 0 gives the first label; every other value, negatives included, gives the
        // second.
        requestEntity.setOperationMode((type == 0 ? "开库" : "紧急开库"));
        requestEntity.setOperationResult(isTrue ? "1" : "0");
        requestEntity.setMainDoorEmpId(users);
        // A new id is drawn from EventIdDao on every call and turned into a String by
        // concatenation with the empty string.
        requestEntity.setOperId("" + EventIdDao.getInstance().getNewId().getEventId());

        OpChestDataHelper.getInstance().requestOperate(requestEntity);
    }

    /**
     * 拼接用户工号，以逗号分隔
     *
     * @param map 用户表
     * @return 工号串
     */
    public static String getUsers(Map<String, UserInfo> map) {

        // When Obj.isNULL(map) holds, the empty string is returned before any iteration.
        if (Obj.isNULL(map)) {
            return "";
        }
        Iterator<String> iterator = map.keySet().iterator();

        StringBuilder users = new StringBuilder();
        while (iterator.hasNext()) {
            UserInfo userInfo = map.get(iterator.next());
            users.append(userInfo.getEmpId());
            users.append(",");
        }
        // This drops the trailing comma. For example, ids A1 and B2 build "A1,B2," and return
        // "A1,B2". An empty map leaves length 0 and returns the empty string.
        if (users.length() > 1) {
            return users.subSequence(0, users.length() - 1).toString();
        }
        return users.toString();
    }

    /**
     * 添加子事件
     *
     * @param eventTypeEnum 事件类型
     * @param empId         用户工号
     * @param observer      结果回调
     */
    public static void addOperationSubEvent(EventTypeEnum eventTypeEnum, String empId, RxHtteResultObserver<BaseResultEntity> observer) {
        AddOperationSubEventRequestEntity subRequestEntity = new AddOperationSubEventRequestEntity();
        subRequestEntity.setBoxNum(eventTypeEnum.getBoxNum());//网关编号
        subRequestEntity.setDevId(App.getDeviceId_2());//设备ID
        subRequestEntity.setEventName(eventTypeEnum.getEvName());//事件名称
        subRequestEntity.setEventTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));//事件发送时间
        subRequestEntity.setEventType(eventTypeEnum.getEventType());//事件类型
        // The id field is filled with the event type, the same value as eventType.
        subRequestEntity.setId(eventTypeEnum.getEventType());//事件类型
        subRequestEntity.setOperId("" + EventIdDao.getInstance().getNewId().getEventId());//事件id
        subRequestEntity.setEmpId(empId);

        Logger.e(new Gson().toJson(subRequestEntity));

        // The request goes out when RxUtils.toSubscribe subscribes the returned Observable, and
        // its outcome reaches observer.
        RxUtils.toSubscribe(WebApiHelper.getWebApi().addOperationSubEvent(subRequestEntity), observer);
    }

    /**
     * Fire-and-forget form: a failure goes only to the base onFault, and a success body is logged
     * as JSON.
     */
    public static void addOperationSubEvent(EventTypeEnum eventTypeEnum, String empId) {
        addOperationSubEvent(eventTypeEnum, empId, new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String str, Throwable t) {
                super.onFault(str, t);
            }

            @Override
            public void onSuccess(BaseResultEntity data) {
                super.onSuccess(data);
                Logger.e(new Gson().toJson(data));
            }
        });
    }

    /**
     * Standalone run of the join-and-trim step from getUsers on a plain two-entry map, printed to
     * standard error.
     */
    public static void main(String[] args) {

        StringBuilder users = new StringBuilder();

        Map<String, String> map = new HashMap<>();
        map.put("1", "1");
        map.put("2", "2");

        for (String key : map.keySet()) {
            users.append(map.get(key));
            users.append(",");
        }
        System.err.println(users.subSequence(0, users.length() - 1).toString());
    }

    /**
     * Unlike getUsers, this skips null entries and keeps the trailing comma. Names a and b give
     * "a,b,", and a null or empty map gives the empty string.
     */
    public static String getUserNames(Map<String, UserInfo> map) {

        StringBuilder sb = new StringBuilder();
        if (Obj.notNULL(map)) {
            for (String key : map.keySet()) {
                UserInfo userInfo = map.get(key);
                if (Obj.isNULL(userInfo)) {
                    continue;
                }
                sb.append(userInfo.getRealname()).append(",");
            }
        }
        return sb.toString();
    }
}
