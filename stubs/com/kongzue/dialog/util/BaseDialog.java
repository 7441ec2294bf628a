// Stand-in for kongzue DialogV3 (not served by any registry): base of the dialogs, an android.app.Dialog shown and closed on the UI thread.
package com.kongzue.dialog.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/**
 * 对话框基类：子类建出 Dialog，本类负责在主线程显示与关闭
 */
public abstract class BaseDialog {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 是否正在显示
     */
    public volatile boolean isShow;
    protected final Activity activity;
    protected Dialog dialog;

    protected BaseDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * 建出要显示的 Dialog（主线程，只调一次）
     */
    protected abstract Dialog onCreateDialog();

    /**
     * Dialog 显示之后（主线程）
     */
    protected void onShown() {
    }

    /**
     * 显示；已在显示时不再重复显示。没有 Activity 或 Activity 正在结束时不显示
     */
    protected void showDialog() {
        runOnMain(() -> {
            if (isShow || activity == null || activity.isFinishing()) {
                return;
            }
            if (dialog == null) {
                dialog = onCreateDialog();
                dialog.setOnDismissListener(d -> isShow = false);
            }
            dialog.show();
            isShow = true;
            onShown();
        });
    }

    /**
     * 关闭；未显示时什么也不做
     */
    public void doDismiss() {
        runOnMain(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            isShow = false;
        });
    }

    protected static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
