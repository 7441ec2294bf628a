/*
 * Callback typed to ResultCloseResult, relying entirely on BaseFunCall.
 */
package com.pririrex.dw_library.funs.call;

import com.pririrex.dw_library.funs.base.BaseFunCall;
import com.pririrex.dw_library.funs.bean.ResultCloseResult;

public class ResultCloseCall extends BaseFunCall<ResultCloseResult> {
}
