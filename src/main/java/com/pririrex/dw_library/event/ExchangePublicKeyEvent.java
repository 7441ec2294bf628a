/*
 * Handles the response to request code 5003, the same code LockParameAss.ExchangePublicKey writes,
 * by wrapping the raw data in an ExchangePublicKeyResult.
 */
package com.pririrex.dw_library.event;

import com.pririrex.dw_library.BaseLockCallEvent;
import com.pririrex.dw_library.funs.bean.ExchangePublicKeyResult;
import com.pririrex.dw_library.funs.call.ExchangePublicKeyCall;

public class ExchangePublicKeyEvent extends BaseLockCallEvent<ExchangePublicKeyCall> {

    public ExchangePublicKeyEvent() {
        super(5003);
    }

    @Override
    protected ExchangePublicKeyResult createResult(String data) {
        return new ExchangePublicKeyResult(data);
    }
}
