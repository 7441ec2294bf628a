/*
 * Callback typed to ReceiverCloseCodeResult; all handling comes from BaseFunCall.
 */
package com.pririrex.dw_library.funs.call;

import com.pririrex.dw_library.funs.base.BaseFunCall;
import com.pririrex.dw_library.funs.bean.ReceiverCloseCodeResult;

public class ReceiverCloseCodeCall extends BaseFunCall<ReceiverCloseCodeResult> {
}
