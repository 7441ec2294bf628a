/*
 * A password dialog whose fixed password, when matched, exits the app through `ExitUtils.exitApp`.
 */
package com.pririrex.tailbox.ui.custom.dialog;

import android.content.Context;

import com.torrozo.tailbox.utils.ExitUtils;

public class ExitPassWordDialog extends BasePasswordDialog {


    public ExitPassWordDialog(Context context) {
        super(context, "aland9rd");
    }


    @Override
    protected void onPasswordSuccess() {
        ExitUtils.exitApp(context);
    }


}
