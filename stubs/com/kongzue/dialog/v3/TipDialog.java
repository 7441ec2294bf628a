// Stand-in for kongzue DialogV3 TipDialog (not served by any registry): a small android.app.Dialog with an icon or a ProgressBar and a message.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kongzue.dialog.util.BaseDialog;

/**
 * 提示对话框：带类型的提示显示 1.5 秒后自己关闭；showWait 的等待提示由 doDismiss / dismiss 关闭
 */
public class TipDialog extends BaseDialog {
    /**
     * 提示自动关闭前的显示时长（毫秒）
     */
    static final long TIP_TIME = 1500;

    public enum TYPE {
        /**
         * This stub has no ERROR type, which DialogV3's TipDialog also offers.
         */
        SUCCESS, WARNING
    }

    private static TipDialog current;
    private final CharSequence message;
    /**
     * null 时为等待提示
     */
    private final TYPE type;

    private TipDialog(Activity activity, CharSequence message, TYPE type) {
        super(activity);
        this.message = message;
        this.type = type;
    }

    public static synchronized TipDialog show(Activity activity, String message, TYPE type) {
        return showNew(new TipDialog(activity, message, type));
    }

    public static synchronized TipDialog showWait(Activity activity, String message) {
        return showNew(new TipDialog(activity, message, null));
    }

    private static TipDialog showNew(TipDialog tipDialog) {
        if (current != null) {
            current.doDismiss();
        }
        current = tipDialog;
        tipDialog.showDialog();
        return tipDialog;
    }

    /**
     * 显示；已显示时不重复显示
     */
    public void show() {
        showDialog();
    }

    public static synchronized void dismiss() {
        if (current != null) {
            current.doDismiss();
            current = null;
        }
    }

    @Override
    protected Dialog onCreateDialog() {
        View icon;
        if (type == null) {
            icon = new ProgressBar(activity);
        } else {
            ImageView imageView = new ImageView(activity);
            // Platform drawables are shown here instead of the icons DialogV3 draws itself.
            imageView.setImageResource(type == TYPE.SUCCESS
                    ? android.R.drawable.checkbox_on_background
                    : android.R.drawable.ic_dialog_alert);
            icon = imageView;
        }
        TextView textView = new TextView(activity);
        textView.setText(message);
        return WaitDialog.buildTip(activity, icon, textView, type != null);
    }

    @Override
    protected void onShown() {
        if (type != null) {
            MAIN.postDelayed(this::doDismiss, TIP_TIME);
        }
    }
}
