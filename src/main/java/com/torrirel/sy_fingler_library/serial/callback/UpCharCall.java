/*
 * Relays upload events along a chain of callbacks. These are the confirmation package, the
 * character bytes together with the list of data packages, and a size-error event that carries the
 * same bytes and list. Each event goes to the wrapped callback only when one is set; otherwise it
 * reaches just a subclass override.
 */
package com.torrirel.sy_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultUpCharConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultUpCharDataPackage;

import java.util.List;

public class UpCharCall extends com.torrirel.rb_fingler_library.serial.callback.BaseResultCall<UpCharCall> {
    public UpCharCall(UpCharCall resultCall) {
        super(resultCall);
    }

    public UpCharCall() {
    }

    public void onResult(ResultUpCharConfirmPackage result) {
        if (resultCall != null) {
            resultCall.onResult(result);
        }
    }

    public void onResult(byte[] charData, List<ResultUpCharDataPackage> packs) {
        if (resultCall != null) {
            resultCall.onResult(charData, packs);
        }
    }

    public void onSizeError(byte[] charData, List<ResultUpCharDataPackage> packs) {
        if (resultCall != null) {
            resultCall.onSizeError(charData, packs);
        }
    }
}
