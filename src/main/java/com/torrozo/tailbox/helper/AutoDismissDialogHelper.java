/*
 * Dismisses a dialog on the main looper after a delay. autoDismissDialog makes the helper the
 * dialog's dismiss listener, and start schedules cancelDialog. Any dismissal then clears the
 * pending timer and forwards to the listener set with setOnDismissListener. Call autoDismissDialog
 * before start, because cancelDialog does nothing while dialog is null.
 */
package com.torrozo.tailbox.helper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.draratra.utilslib.data.Obj;

public class AutoDismissDialogHelper implements DialogInterface.OnDismissListener{
    Handler handler = new Handler(Looper.getMainLooper());
    Dialog dialog;
    DialogInterface.OnDismissListener onDismissListener;
    /**
     * Delay in milliseconds, 5000 by default; each start(long) replaces it and start() reuses it.
     */
    long time = 5 * 1000;
    public static AutoDismissDialogHelper getInstance() {
        return new AutoDismissDialogHelper();
    }
    public AutoDismissDialogHelper autoDismissDialog(Dialog dialog,long time){
        return autoDismissDialog(dialog).start(time);
    }
    public AutoDismissDialogHelper autoDismissDialog(Dialog dialog){
        this.dialog = dialog;
        // This replaces any dismiss listener already on the dialog, so callers should register
        // theirs through this helper's setOnDismissListener.
        this.dialog.setOnDismissListener(this);
        return this;
    }
    public AutoDismissDialogHelper start(){
        return start(time);
    }
    public AutoDismissDialogHelper start(long time){
        this.time = time;
        // Drops any earlier timer, so a restart resets the countdown instead of adding a second
        // one.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelDialog();
            }
        },time);
        return this;
    }

    public void cancelDialog() {
        if (dialog!=null){
            if (dialog.isShowing()) dialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so a timer that fires later finds null
        // and does nothing.
        dialog = null;
    }

    public AutoDismissDialogHelper cancel() {
        handler.removeCallbacksAndMessages(null);
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        cancel();
        if (Obj.notNULL(onDismissListener))
            onDismissListener.onDismiss(dialog);
    }

    public AutoDismissDialogHelper setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }
}
