/*
 * Specializes BaseFunCall to SetOTCKeyResult without adding any fields or methods.
 */
package com.pririrex.dw_library.funs.call;

import com.pririrex.dw_library.funs.base.BaseFunCall;
import com.pririrex.dw_library.funs.bean.SetOTCKeyResult;

public class SetOTCKeyCall extends BaseFunCall<SetOTCKeyResult> {
}
