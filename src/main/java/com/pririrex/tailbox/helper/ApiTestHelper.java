/*
 * Manual test calls against the web API. Each method fills a request entity with the literal
 * "string" in every field it sets, subscribes the call through RxUtils.toSubscribe, and logs
 * either the fault message or the result serialized to JSON by Gson. Each observer calls super
 * first, so RxHtteResultObserver's own handling runs before the logging. Nothing is returned or
 * stored, so callers see results only in the log. getConfig only logs its request, and
 * getfinglerInfo has an empty body.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.tailbox.http.entity.AddAlarmEventRequestEntity;
import com.pririrex.tailbox.http.entity.ReceptionDevStatusRequestEntity;
import com.google.gson.Gson;
import com.torrozo.tailbox.helper.WebApiHelper;
import com.torrozo.tailbox.http.entity.AddOperationEventRequestEntity;
import com.torrozo.tailbox.http.entity.AddOperationSubEventRequestEntity;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.torrozo.tailbox.http.entity.CheckingTypeOfAlarmRequestEntity;
import com.torrozo.tailbox.http.entity.GetDeviceConfigInfoRequestEntity;
import com.torrozo.tailbox.http.entity.HeartBeatRequestEntity;
import com.torrozo.tailbox.http.entity.UpdateAlarmEventRequestEntiity;
import com.torrozo.tailbox.http.entity.UserBindBoxRequestEntyty;
import com.torrozo.tailbox.http.entity.UserBindBoxResultEntyty;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.RxHtteResultObserver;
import com.draratra.mvplibrary.utils.RxUtils;

public class ApiTestHelper {


    /**
     * Sends an update-alarm-event request with the device id, event name and operator id set.
     */
    public static void updateAlarmEvent() {

        Logger.e("更新事件记录");
        UpdateAlarmEventRequestEntiity updateAlarmEventRequestEntiity = new UpdateAlarmEventRequestEntiity();
        updateAlarmEventRequestEntiity.setDevId("string");
        updateAlarmEventRequestEntiity.setEventName("string");
        updateAlarmEventRequestEntiity.setOperationEmpID("string");
        RxUtils.toSubscribe(WebApiHelper.getWebApi().updateAlarmEvent(updateAlarmEventRequestEntiity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String errorMsg) {
                // The base observer handles the fault first, and the message is then logged as it
                // is.
                super.onFault(errorMsg);
                Logger.e(errorMsg);
            }

            @Override
            public void onSuccess(BaseResultEntity booleanBaseResultEntity) {
                super.onSuccess(booleanBaseResultEntity);
                // Logs the whole response as JSON, whatever fields it carries.
                Logger.e(new Gson().toJson(booleanBaseResultEntity));
            }
        });
    }

    /**
     * Reports a device status name for a device id to the receptionDevStatus endpoint.
     */
    public static void receptionDevStatus() {

        Logger.e("接收设备状态信息");
        ReceptionDevStatusRequestEntity receptionDevStatusRequestEntity = new ReceptionDevStatusRequestEntity();
        receptionDevStatusRequestEntity.setDevId("string");
        receptionDevStatusRequestEntity.setDevStatusName("string");
        // Uses the same fault and success logging as the other calls in this class.
        RxUtils.toSubscribe(WebApiHelper.getWebApi().receptionDevStatus(receptionDevStatusRequestEntity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String errorMsg) {
                super.onFault(errorMsg);
                Logger.e(errorMsg);
            }

            @Override
            public void onSuccess(BaseResultEntity booleanBaseResultEntity) {
                super.onSuccess(booleanBaseResultEntity);
                Logger.e(new Gson().toJson(booleanBaseResultEntity));
            }
        });
    }

    /**
     * Asks for the alarm type set for a device and operator; the reply carries an Integer.
     */
    public static void checkingTypeOfAlarm() {

        Logger.e("检查后端设置的报警方式");
        CheckingTypeOfAlarmRequestEntity checkingTypeOfAlarmRequestEntity = new CheckingTypeOfAlarmRequestEntity();
        checkingTypeOfAlarmRequestEntity.setDevId("string");
        checkingTypeOfAlarmRequestEntity.setOperationEmpID("string");
        RxUtils.toSubscribe(WebApiHelper.getWebApi().checkingTypeOfAlarm(checkingTypeOfAlarmRequestEntity), new RxHtteResultObserver<BaseResultEntity<Integer>>() {
            @Override
            public void onFault(String errorMsg) {
                super.onFault(errorMsg);
                Logger.e(errorMsg);
            }

            @Override
            public void onSuccess(BaseResultEntity<Integer> integerBaseResultEntity) {
                super.onSuccess(integerBaseResultEntity);
                // The logged JSON includes the Integer carried in the result body.
                Logger.e(new Gson().toJson(integerBaseResultEntity));
            }
        });
    }

    /**
     * Posts an operation sub-event with a device id and an operation id.
     */
    public static void addOperationSubEvent() {

        Logger.e("添加开箱子操作");
        AddOperationSubEventRequestEntity addOperationSubEventRequestEntity = new AddOperationSubEventRequestEntity();
        addOperationSubEventRequestEntity.setDevId("string");
        addOperationSubEventRequestEntity.setOperId("string");
        RxUtils.toSubscribe(WebApiHelper.getWebApi().addOperationSubEvent(addOperationSubEventRequestEntity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String errorMsg) {
                super.onFault(errorMsg);
                Logger.e(errorMsg);
            }

            @Override
            public void onSuccess(BaseResultEntity booleanBaseResultEntity) {
                super.onSuccess(booleanBaseResultEntity);
                Logger.e(new Gson().toJson(booleanBaseResultEntity));
            }
        });
    }

    /**
     * Same as addOperationSubEvent, but for the top-level operation event, with the same two
     * fields.
     */
    public static void addOperationEvent() {

        Logger.e("添加开箱操作");
        AddOperationEventRequestEntity addOperationEventRequestEntity = new AddOperationEventRequestEntity();
        addOperationEventRequestEntity.setDevId("string");
        addOperationEventRequestEntity.setOperId("string");

        RxUtils.toSubscribe(WebApiHelper.getWebApi().addOperationEvent(addOperationEventRequestEntity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String errorMsg) {
                super.onFault(errorMsg);
                Logger.e(errorMsg);
            }

            @Override
            public void onSuccess(BaseResultEntity booleanBaseResultEntity) {
                super.onSuccess(booleanBaseResultEntity);
                Logger.e(new Gson().toJson(booleanBaseResultEntity));
            }
        });
    }



    /**
     * Adds an alarm event with a device id and an operator id, using the
     * AddAlarmEventRequestEntity from this app's own entity package.
     */
    public static void addEvent() {


        Logger.e("添加事件");
        AddAlarmEventRequestEntity addAlarmEventRequestEntity = new AddAlarmEventRequestEntity();
        addAlarmEventRequestEntity.setDevId("string");
        addAlarmEventRequestEntity.setOperationEmpID("string");
        RxUtils.toSubscribe(WebApiHelper.getWebApi().addAlarmEvent(addAlarmEventRequestEntity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String errorMsg) {
                super.onFault(errorMsg);
                Logger.e(errorMsg);
            }

            @Override
            public void onSuccess(BaseResultEntity booleanBaseResultEntity) {
                super.onSuccess(booleanBaseResultEntity);
                Logger.e(new Gson().toJson(booleanBaseResultEntity));
            }
        });
    }


    /**
     * Binds a user to a box: sets the current user and the device id, and expects a
     * UserBindBoxResultEntyty in the reply.
     */
    public static void bingBox() {

        Logger.e("人员绑定箱子");
        UserBindBoxRequestEntyty userBindBoxRequestEntyty = new UserBindBoxRequestEntyty();
        userBindBoxRequestEntyty.setCurrentUser("string");
        userBindBoxRequestEntyty.setDeviceId("string");
        // The observer's type argument has to match what userBindBox returns, or this call does
        // not compile.
        RxUtils.toSubscribe(WebApiHelper.getWebApi().userBindBox(userBindBoxRequestEntyty), new RxHtteResultObserver<BaseResultEntity<UserBindBoxResultEntyty>>() {
            @Override
            public void onFault(String errorMsg) {
                super.onFault(errorMsg);
                Logger.e(errorMsg);
            }

            @Override
            public void onSuccess(BaseResultEntity<UserBindBoxResultEntyty> booleanBaseResultEntity) {
                super.onSuccess(booleanBaseResultEntity);
                // Logs the bind result, including the returned UserBindBoxResultEntyty, as JSON.
                Logger.e(new Gson().toJson(booleanBaseResultEntity));
            }
        });
    }



    /**
     * Heartbeat request with an id and a software version; the reply carries an Integer.
     */
    public static void heartBeat() {

        Logger.e("心跳");
        HeartBeatRequestEntity heartBeatRequestEntity = new HeartBeatRequestEntity();
        heartBeatRequestEntity.setId("string");
        heartBeatRequestEntity.setSoftwareVersion("string");
        RxUtils.toSubscribe(WebApiHelper.getWebApi().heartBeatEvent(heartBeatRequestEntity), new RxHtteResultObserver<BaseResultEntity<Integer>>() {
            @Override
            public void onFault(String errorMsg) {
                super.onFault(errorMsg);
                Logger.e(errorMsg);
            }

            @Override
            public void onSuccess(BaseResultEntity<Integer> booleanBaseResultEntity) {
                super.onSuccess(booleanBaseResultEntity);
                // Appends the runtime class of getObj() after the JSON, which shows what type the
                // payload was parsed into.
                Logger.e(new Gson().toJson(booleanBaseResultEntity) + " " + String.valueOf(booleanBaseResultEntity.getObj().getClass()));
            }
        });
    }

    /**
     * Builds a config request and only logs its JSON; no web call is made.
     */
    public static void getConfig() {

        Logger.e("获取配置信息");
        GetDeviceConfigInfoRequestEntity heartBeatRequestEntity = new GetDeviceConfigInfoRequestEntity();
        heartBeatRequestEntity.setId("string");
        heartBeatRequestEntity.setSoftwareVersion("string");
        Logger.e(new Gson().toJson(heartBeatRequestEntity));

    }

    public static void getfinglerInfo() {


    }
}
