/*
 * Dismisses a dialog automatically after a delay given in milliseconds.
 */
package com.pririrex.tailbox.utils

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

class AutoCancelDialogUtils {
    companion object {
        @JvmStatic
        fun aotoDismissDialog(dialog: Dialog, time: Long){
            val wD = WeakReference(dialog)
            // The calling thread needs a Looper, and the dismissal runs on that same thread.
            Handler(Looper.myLooper()!!).postDelayed(AutoDismissRunnable(wD), time)
        }
    }
}
