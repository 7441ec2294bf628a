/*
 * Reports an alarm event to the web API and takes pictures linked to it. newEvent builds a request
 * entity from the event type, the current time, the device id, the local IP and the configured
 * port. It submits the request asynchronously and logs the serialized request on success or on
 * failure. Without waiting for that result, it asks the camera helper to take pictures under the
 * same numeric id, which is what ties each photo to its alarm record. A single shared instance is
 * created lazily.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.helper.camera.PictureTakeHelper;
import com.pririrex.tailbox.http.entity.AddAlarmEventRequestEntity;
import com.pririrex.tailbox.log.EventWarningLogHalper;
import com.blankj.utilcode.util.GsonUtils;
import com.torrozo.tailbox.helper.WebApiHelper;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.RxHtteResultObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.os.NetworkInfoUtil;

import java.text.SimpleDateFormat;

public class BrodRealTimeEventHelper {
    static BrodRealTimeEventHelper brodRealTimeEventHelper;

    /**
     * The instance is checked both outside and inside the lock, so threads that race past the
     * first check still create only one instance. The lock is taken only on the first creation.
     */
    public static BrodRealTimeEventHelper getInstance() {
        if (Obj.isNULL(brodRealTimeEventHelper)) {
            synchronized (BrodEventHelper.class) {
                if (Obj.isNULL(brodRealTimeEventHelper)) {
                    brodRealTimeEventHelper = new BrodRealTimeEventHelper();
                }
            }
        }
        return brodRealTimeEventHelper;
    }

    private BrodRealTimeEventHelper() {

    }

    public void newEvent(EventTypeEnum ete) {
        pushEvent(ete);
    }

    private void pushEvent(EventTypeEnum ete) {
        // The cast keeps only the low 32 bits of the millisecond clock, so the id can be negative
        // and repeats about every 2^32 ms, roughly 49.7 days. The alarm entity and the pictures
        // receive this same id.
        final int id = (int) System.currentTimeMillis();
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe and
        // must not be shared across concurrent calls.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());

        final AddAlarmEventRequestEntity addAlarmEventRequestEntity = new AddAlarmEventRequestEntity();
        addAlarmEventRequestEntity.setId(id);
        addAlarmEventRequestEntity.setEventTime(time);
        addAlarmEventRequestEntity.setDevId(App.getDeviceId_2());
        addAlarmEventRequestEntity.setEventName(ete.name());
        addAlarmEventRequestEntity.setEventType(ete.getEventType());

        addAlarmEventRequestEntity.setGlobalAlertPop_type("0");
        addAlarmEventRequestEntity.setIp(NetworkInfoUtil.getLocalIpAddress());
        addAlarmEventRequestEntity.setPort(Integer.toString(AppConfig.getLoaclPort()));
        addAlarmEventRequestEntity.setRemark(ete.getMsg());
        // The call returns at once, and the observer callbacks run later, so the outcome of the
        // upload is known only through the log lines below.
        RxUtils.toSubscribe(WebApiHelper.getWebApi().

                addAlarmEvent(addAlarmEventRequestEntity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String str, Throwable e) {
                super.onFault(str, e);
                Logger.e("onFault  " + str);
                EventWarningLogHalper.INSTANCE.log("pushFault:" + GsonUtils.toJson(addAlarmEventRequestEntity));

            }

            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                EventWarningLogHalper.INSTANCE.log("pushSuccess:" + GsonUtils.toJson(addAlarmEventRequestEntity));

            }
        });

        // The picture is requested right after the upload is queued, whatever its outcome.
        tackPic(id);
    }

    private void tackPic(int id) {
        // A camera failure is only printed, so it never stops the alarm event from being pushed.
        try {
            PictureTakeHelper.getInstance().tackPic(3, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
