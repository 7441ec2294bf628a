/*
 * Dismisses the weakly held dialog if it still exists and is showing; otherwise it does nothing.
 */
package com.pririrex.tailbox.utils

import android.app.Dialog
import java.lang.ref.WeakReference

class AutoDismissRunnable(private val wD: WeakReference<Dialog>) :
    Runnable {
    override fun run() {
        val dialog: Dialog? = wD.get()
        if (dialog != null && dialog.isShowing) dialog.dismiss()
    }

}
