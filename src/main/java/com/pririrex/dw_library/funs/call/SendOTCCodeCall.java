/*
 * Callback typed to SendOTCCodeResult, relying entirely on BaseFunCall.
 */
package com.pririrex.dw_library.funs.call;

import com.pririrex.dw_library.funs.base.BaseFunCall;
import com.pririrex.dw_library.funs.bean.SendOTCCodeResult;

public class SendOTCCodeCall extends BaseFunCall<SendOTCCodeResult> {
}
