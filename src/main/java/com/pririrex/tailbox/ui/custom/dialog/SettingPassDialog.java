/*
 * A password dialog whose password comes from the given `SettingType`. A correct entry only closes
 * the dialog. `goSettingAct` would open `ConfigDevicesActivity` with the type passed as a
 * serializable extra.
 */
package com.pririrex.tailbox.ui.custom.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pririrex.tailbox.constant.SettingType;
import com.pririrex.tailbox.ui.active.ConfigDevicesActivity;
import com.torrozo.tailbox.common.IntentKey;

public class SettingPassDialog extends BasePasswordDialog {
    SettingType type;

    public SettingPassDialog(Context context, SettingType settingType) {
        // `getPassword()` is called right away, so a null `settingType` throws here.
        super(context, settingType.getPassword());
        type = settingType;
    }


    @Override
    protected void onPasswordSuccess() {
        cancel();
    }

    private void goSettingAct() {
        Intent intent = new Intent(context, ConfigDevicesActivity.class);
        Bundle bundle = new Bundle();
        // The type travels under `IntentKey.settingType`, so the receiving activity reads it back
        // with that key.
        bundle.putSerializable(IntentKey.settingType, type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
