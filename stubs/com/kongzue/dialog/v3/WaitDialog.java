// Stand-in for kongzue DialogV3 WaitDialog (not served by any registry): a small android.app.Dialog with a ProgressBar and a message.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kongzue.dialog.util.BaseDialog;

/**
 * 等待对话框：同一时间只有一个，再次 show 时换成新的提示文字，由 dismiss 关闭
 */
public class WaitDialog extends BaseDialog {
    private static WaitDialog current;
    private CharSequence message;
    private TextView textView;

    private WaitDialog(Activity activity, CharSequence message) {
        super(activity);
        this.message = message;
    }

    public static synchronized WaitDialog show(Activity activity, String message) {
        WaitDialog waitDialog = current;
        if (waitDialog != null && waitDialog.isShow && waitDialog.activity == activity) {
            waitDialog.message = message;
            runOnMain(() -> {
                if (waitDialog.textView != null) {
                    waitDialog.textView.setText(message);
                }
            });
            return waitDialog;
        }
        if (waitDialog != null) {
            waitDialog.doDismiss();
        }
        current = new WaitDialog(activity, message);
        current.showDialog();
        return current;
    }

    public static synchronized void dismiss() {
        if (current != null) {
            current.doDismiss();
            current = null;
        }
    }

    @Override
    protected Dialog onCreateDialog() {
        ProgressBar progressBar = new ProgressBar(activity);
        textView = new TextView(activity);
        textView.setText(message);
        return buildTip(activity, progressBar, textView, false);
    }

    /**
     * 建出提示框：图标（或进度圈）在上、文字在下，深色圆角背景
     */
    static Dialog buildTip(Activity activity, View icon, TextView text, boolean cancelable) {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(10 * density);
        layout.setBackground(background);
        layout.addView(icon, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, padding / 2, 0, 0);
        layout.addView(text);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
