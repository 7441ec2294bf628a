/*
 * Like the close-code receiver, it pairs a fresh ReceiverRandomCodeEvent with the cartridge and a
 * callback supplied up front, and sends nothing itself.
 */
package com.pririrex.dw_library.funs;

import com.pririrex.dw_library.LockEventCartridge;
import com.pririrex.dw_library.event.ReceiverRandomCodeEvent;
import com.pririrex.dw_library.funs.base.BaseLockFun;
import com.pririrex.dw_library.funs.call.ReceiverRandomCodeCall;

public class ReceiverRandomCodeFun extends BaseLockFun<ReceiverRandomCodeEvent,ReceiverRandomCodeCall> {

    public ReceiverRandomCodeFun(LockEventCartridge eventCartridge, ReceiverRandomCodeCall call) {
        super(new ReceiverRandomCodeEvent(),eventCartridge ,call);
    }

}
