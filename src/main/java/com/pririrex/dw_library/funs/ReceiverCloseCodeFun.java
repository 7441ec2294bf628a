/*
 * Binds the receive-close-code event to a callback supplied at construction. With no start method
 * of its own, the call object must be given here, unlike the request functions that take only the
 * cartridge.
 */
package com.pririrex.dw_library.funs;

import com.pririrex.dw_library.LockEventCartridge;
import com.pririrex.dw_library.event.ReceiverCloseCodeEvent;
import com.pririrex.dw_library.funs.base.BaseLockFun;
import com.pririrex.dw_library.funs.call.ReceiverCloseCodeCall;

public class ReceiverCloseCodeFun extends BaseLockFun<ReceiverCloseCodeEvent,ReceiverCloseCodeCall> {


    public ReceiverCloseCodeFun(LockEventCartridge eventCartridge, ReceiverCloseCodeCall call) {
        super(new ReceiverCloseCodeEvent(),eventCartridge ,call);
    }
}
