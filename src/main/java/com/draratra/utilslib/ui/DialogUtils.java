/*
 * Dismisses a Dialog only when it is non-null and currently showing; for a hidden or missing
 * dialog the call does nothing.
 */
package com.draratra.utilslib.ui;

import android.app.Dialog;

import com.draratra.utilslib.data.Obj;

public class DialogUtils {

    /**
     * 移除Dialog 如果已经在显示
     */
    public static void cancelDialog(Dialog dialog) {
        if (Obj.isNULL(dialog))
            return;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
