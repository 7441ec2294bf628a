/*
 * Wraps OnlineStateEvent with a callback fixed at construction through the three-argument base
 * constructor. It adds no start logic, so it only relays events to that callback.
 */
package com.pririrex.dw_library.funs;

import com.pririrex.dw_library.LockEventCartridge;
import com.pririrex.dw_library.event.OnlineStateEvent;
import com.pririrex.dw_library.funs.base.BaseLockFun;
import com.pririrex.dw_library.funs.call.OnlineStateFunCall;

public class OnlineStateFun extends BaseLockFun<OnlineStateEvent, OnlineStateFunCall> {
    public OnlineStateFun(LockEventCartridge eventCartridge, OnlineStateFunCall funCall) {
        super(new OnlineStateEvent(), eventCartridge,funCall);
    }
}
