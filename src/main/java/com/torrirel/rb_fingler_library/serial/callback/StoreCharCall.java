/*
 * Callback link that relays the ResultStoreCharConfirmPackage built by StoreCharHelper to the next
 * StoreCharCall when one is set, with base failure handling inherited.
 */
package com.torrirel.rb_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultStoreCharConfirmPackage;

public class StoreCharCall extends BaseResultCall<StoreCharCall> {

    public StoreCharCall(StoreCharCall storeCharCall) {
        super (storeCharCall);
    }

    public StoreCharCall() {
        super();
    }

    public void onResult(ResultStoreCharConfirmPackage rsccp){
        if(null != resultCall){
            resultCall.onResult(rsccp);
        }
    }

}
