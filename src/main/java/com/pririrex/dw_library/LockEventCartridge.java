/*
 * Relays lock replies: it is the listener that receives each reply and passes every success or
 * failure to all registered handlers in the order they were added. Handlers are added at most once
 * and can be removed one at a time or cleared by release. The list is copy-on-write, so a dispatch
 * iterates over a snapshot.
 */
package com.pririrex.dw_library;

import com.pririrex.dw_library.call.CallBackEvent;
import com.pririrex.dw_library.utils.L;
import com.eh.ehlocksdk.utils.ICallbackListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * describe: 事件管理者
 */

public class LockEventCartridge<C extends BaseLockCallEvent> implements ICallbackListener<CallBackEvent> {

    /**
     * Every access is also synchronized on this list, so add, remove and dispatch do not
     * interleave across threads.
     */
    List<C> luckCallEvents = new CopyOnWriteArrayList<C>();

    @Override
    public void onRespSuccess(CallBackEvent params) {
        L.e(this, "onRespSuccess " + params.getParam());
        synchronized (luckCallEvents) {
            for (C localLuckCallEvent : luckCallEvents) {
                localLuckCallEvent.onRespSuccess(params);
            }
        }
    }

    @Override
    public void onRespFailed(String result) {
        L.e("锁具数据回复异常 " + result);
        synchronized (luckCallEvents) {
            for (C localLuckCallEvent : luckCallEvents) {
                localLuckCallEvent.onRespFailed(result);
            }
        }
    }

    public void addEventCall(C call) {
        synchronized (luckCallEvents) {
            // The contains check makes adding the same handler twice a no-op, so it is never
            // notified twice per reply.
            if (luckCallEvents.contains(call)) {
                return;
            }
            luckCallEvents.add(call);
        }
    }

    public void removeEventCall(C call) {
        synchronized (luckCallEvents) {
            if (!luckCallEvents.contains(call)) {
                return;
            }
            luckCallEvents.remove(call);
        }
    }

    public void release(){
        synchronized (luckCallEvents){
            if(luckCallEvents != null){
                luckCallEvents.clear();
            }
        }
    }
}
