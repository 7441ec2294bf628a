/*
 * Shows bottom-aligned toasts through SafeToast with an x offset of 0 and a y offset of 75. init
 * keeps the application context in a static field for the overloads that take no Context. Those
 * overloads do nothing until init has received a non-null context, and any exception raised while
 * showing a toast is printed instead of thrown.
 */
package com.draratra.utilslib.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.draratra.utilslib.ui.custom.SafeToast;

public class ToastTools {
    static Context context;

    private ToastTools() {
    }

    public static void init(Context context) {
        if (context != null) {
            // Storing the application context rather than the given one keeps this static
            // reference from holding an Activity alive.
            ToastTools.context = context.getApplicationContext();
        }
    }

    public static void showLong(String contents) {
        showLong(context, contents);
    }

    public static void showLong(Context context, String contents) {
        // With a null context, for example before init, the toast is silently skipped.
        if (context == null) {
            return;
        }
        try {
            SafeToast.show(context, contents,
                    Toast.LENGTH_LONG, Gravity.BOTTOM, 0, 75);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public static void showShort(String contents) {
        showShort(context, contents);
    }


    public static void showShort(Context context, String contents) {
        if (context == null) {
            return;
        }
        try {
            SafeToast.show(context, contents,
                    Toast.LENGTH_SHORT, Gravity.BOTTOM, 0, 75);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
