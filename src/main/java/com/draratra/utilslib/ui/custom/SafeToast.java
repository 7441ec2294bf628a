/*
 * Shows a toast from any thread. On the main thread the work runs at once; from any other thread
 * it is posted to a main-looper handler. On Android 7.1 only, the toast's internal handler is
 * swapped by reflection for a wrapper that catches exceptions thrown while the toast window is
 * shown. Any failure along the way is only printed.
 */
package com.draratra.utilslib.ui.custom;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * @describe 可在任意线程调用的 Toast；Android 7.1 上窗口令牌失效（BadTokenException）时不崩溃
 */
public class SafeToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(Context context, String text, int duration, int gravity) {
        show(context, text, duration, gravity, 0, 0);
    }

    public static void show(Context context, final String text, final int duration, final int gravity,
                            final int xOffset, final int yOffset) {
        if (context == null) return;
        // The application context is used when there is one, so the toast keeps no Activity alive.
        final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    Toast toast = Toast.makeText(appContext, text, duration);
                    toast.setGravity(gravity, xOffset, yOffset);
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                        hookHandler(toast);
                    }
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            // Toast.makeText needs a thread with a looper, so calls from other threads are posted
            // to the main one.
            MAIN.post(task);
        }
    }

    /**
     * Toast 的显示在其内部 TN 的 Handler 中执行，异常抛不到 show()，故包一层吞掉异常的 Handler
     */
    private static void hookHandler(Toast toast) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            // The wrapper holds the original handler, so messages still reach it; if a field is
            // missing, the toast is shown unwrapped.
            handlerField.set(tn, new SafeHandler((Handler) handlerField.get(tn)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class SafeHandler extends Handler {
        private final Handler impl;

        SafeHandler(Handler impl) {
            // Messages are delivered on the main looper and dispatchMessage passes each one to the
            // wrapped handler.
            super(Looper.getMainLooper());
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                impl.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
