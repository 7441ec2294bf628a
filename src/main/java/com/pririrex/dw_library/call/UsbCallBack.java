/*
 * Adapts lock SDK events for the app's listener. Each LockEvent is copied into a new CallBackEvent
 * holding its code and parameter, then routed to success or failure by its return code.
 */
package com.pririrex.dw_library.call;

import android.content.Context;

import com.eh.ehlocksdk.callback.LockEvent;
import com.eh.ehlocksdk.callback.LockEventHandler;
import com.eh.ehlocksdk.utils.ICallbackListener;

public class UsbCallBack implements LockEventHandler {

    private Context mContext;
    private ICallbackListener<CallBackEvent> listener;


    public UsbCallBack(Context mContext, ICallbackListener<CallBackEvent> listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public void HandleLockEvent(LockEvent lockEvent) {
        //响应usb请求的通讯处理事件
        int eventCode = lockEvent.getEventCode();
        CallBackEvent receiverEvent = new CallBackEvent();
        receiverEvent.setEventCode(eventCode);
        receiverEvent.setParam(lockEvent.getEventPara());

        // Return codes 0 and 65535 both count as success. Any other code, such as 3, reaches
        // onRespFailed with that number appended to the message.
        if(lockEvent.getRetCode() == 0||lockEvent.getRetCode()==65535){
            listener.onRespSuccess(receiverEvent);
        }else {
            listener.onRespFailed("锁具回传数据失败："+lockEvent.getRetCode());
        }

    }


}
