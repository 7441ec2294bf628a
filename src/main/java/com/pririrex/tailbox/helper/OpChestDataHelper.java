/*
 * Holds the most recent operation-event request and sends it to the server when the device reports
 * that it is free. requestOperate stamps the end time, keeps the entity as lastRequest and posts
 * it, only logging the reply. Before that, addUsers can fill in the main-door employee on the kept
 * request. The EventBus handler runs on a background thread and, for a DeviceFree entry, sends and
 * then drops the kept request.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.tailbox.bean.eventbean.EventDeviceEventChange;
import com.blankj.utilcode.util.GsonUtils;
import com.torrozo.tailbox.helper.WebApiHelper;
import com.torrozo.tailbox.http.entity.AddOperationEventRequestEntity;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.iso.db.entity.DevicesEventInfo;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.RxHtteResultObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utils.TimeSimpleUtil;
import com.draratra.utilslib.data.Obj;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpChestDataHelper {
    /**
     * Shared instance; the constructor registers every new instance on the EventBus, so any extra
     * instance would also receive device events.
     */
    static OpChestDataHelper opChestDataHelper = new OpChestDataHelper();

    public OpChestDataHelper() {
        EventBus.getDefault().register(this);
    }

    public static OpChestDataHelper getInstance() {
        return opChestDataHelper;
    }

    public void addUsers(String id) {
        Logger.e("addUsers " + id);
        // Ignored when no request is kept, such as after a DeviceFree event has sent and cleared
        // it.
        if (Obj.notNULL(lastRequest) && Obj.notNULL(id)) {
            lastRequest.setMainDoorEmpId(id);
        }
    }

    AddOperationEventRequestEntity lastRequest = null;

    public void setLastRequest(AddOperationEventRequestEntity requestEntity) {
        lastRequest = requestEntity;
    }

    public void requestOperate(AddOperationEventRequestEntity requestEntity) {
        if (Obj.isNULL(requestEntity)) {
            return;
        }
        try {
            // A failure to format the time is only printed, and the request is still sent.
            requestEntity.setEndTime(TimeSimpleUtil.timeStamp2Date(System.currentTimeMillis()));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Kept so that addUsers can still edit it; the DeviceFree handler clears it right after
        // sending.
        lastRequest = requestEntity;
        Logger.e(GsonUtils.toJson(requestEntity));
        RxUtils.toSubscribe(WebApiHelper.getWebApi().addOperationEvent(requestEntity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String errorMsg, Throwable throwable) {
                super.onFault(errorMsg, throwable);
            }

            @Override
            public void onSuccess(BaseResultEntity s) {
                super.onSuccess(s);
                Logger.e(GsonUtils.toJson(s));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EventDeviceEventChange eventInfo) {
        List<DevicesEventInfo> eventInfos = eventInfo.getEventInfos();
        if (Obj.isNULL(eventInfos)) {
            return;
        }
        for (DevicesEventInfo devicesEventInfo : eventInfos) {
            // Only DeviceFree entries trigger a send; after the first one sends and clears
            // lastRequest, any further DeviceFree entries in the same list reach requestOperate
            // with null and do nothing.
            if (devicesEventInfo.getEventId() == EventTypeEnum.DeviceFree.getEventType().intValue()) {

                requestOperate(lastRequest);
                setLastRequest(null);
            }

        }
    }
}
