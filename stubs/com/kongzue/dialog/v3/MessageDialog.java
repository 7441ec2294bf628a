// Stand-in for kongzue DialogV3 MessageDialog (not served by any registry): an android.app.AlertDialog with an OK and an optional cancel button.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

/**
 * 消息对话框。静态 show 立即显示，之后链式设置的按钮也会生效；
 * 按钮回调返回 false 时对话框关闭
 */
public class MessageDialog extends BaseDialog {
    private CharSequence title;
    private CharSequence message;
    private String okText = "确定";
    private String cancelText;
    private OnDialogButtonClickListener okListener;
    private OnDialogButtonClickListener cancelListener;
    private boolean cancelable = true;

    private MessageDialog(Activity activity) {
        super(activity);
    }

    public static MessageDialog build(Activity activity) {
        return new MessageDialog(activity);
    }

    public static MessageDialog show(Activity activity, CharSequence title, CharSequence message) {
        MessageDialog messageDialog = build(activity);
        messageDialog.title = title;
        messageDialog.message = message;
        messageDialog.showDialog();
        return messageDialog;
    }

    public static MessageDialog show(Activity activity, CharSequence title, CharSequence message,
                                     String okText, String cancelText) {
        MessageDialog messageDialog = build(activity);
        messageDialog.title = title;
        messageDialog.message = message;
        messageDialog.okText = okText;
        messageDialog.cancelText = cancelText;
        messageDialog.showDialog();
        return messageDialog;
    }

    /**
     * 显示；已显示时不重复显示
     */
    public void show() {
        showDialog();
    }

    /**
     * 只有 Android 自带的一种外观，样式不改变显示
     */
    public MessageDialog setStyle(DialogSettings.STYLE style) {
        // The style is ignored here, while DialogV3 draws the dialog in the chosen style, for
        // example iOS or Material.
        return this;
    }

    public MessageDialog setTitle(CharSequence title) {
        this.title = title;
        refresh();
        return this;
    }

    public MessageDialog setMessage(CharSequence message) {
        this.message = message;
        refresh();
        return this;
    }

    public MessageDialog setOkButton(String okText) {
        this.okText = okText;
        refresh();
        return this;
    }

    public MessageDialog setOkButton(OnDialogButtonClickListener listener) {
        this.okListener = listener;
        refresh();
        return this;
    }

    public MessageDialog setOkButton(String okText, OnDialogButtonClickListener listener) {
        this.okText = okText;
        this.okListener = listener;
        refresh();
        return this;
    }

    public MessageDialog setCancelButton(String cancelText) {
        this.cancelText = cancelText;
        refresh();
        return this;
    }

    public MessageDialog setCancelButton(String cancelText, OnDialogButtonClickListener listener) {
        this.cancelText = cancelText;
        this.cancelListener = listener;
        refresh();
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        refresh();
        return this;
    }

    @Override
    protected Dialog onCreateDialog() {
        // Both buttons exist from the start, so one set after showing can still appear.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, null)
                .setNegativeButton(cancelText == null ? "取消" : cancelText, null)
                .setCancelable(cancelable)
                .create();
    }

    @Override
    protected void onShown() {
        apply();
    }

    private void refresh() {
        runOnMain(() -> {
            if (dialog != null) {
                apply();
            }
        });
    }

    /**
     * 把当前的标题、内容、按钮写到已建出的对话框上
     */
    private void apply() {
        AlertDialog alertDialog = (AlertDialog) dialog;
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(cancelable);
        setupButton(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE), okText, okListener);
        setupButton(alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE), cancelText, cancelListener);
    }

    private void setupButton(Button button, String text, OnDialogButtonClickListener listener) {
        if (button == null) {
            return;
        }
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            if (listener == null || !listener.onClick(this, v)) {
                doDismiss();
            }
        });
    }
}
