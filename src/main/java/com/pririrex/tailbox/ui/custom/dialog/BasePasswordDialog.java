/*
 * Shows a modal AlertDialog that asks for a password and compares the input with the fixed
 * password given to the constructor. On a match it runs the subclass hook `onPasswordSuccess()`
 * and then the optional `OnPassMatchCall.onSuccess`. On a mismatch it reports `onFailed` with the
 * typed text. `show()` builds the dialog and hands it to `AutoDismissDialogHelper` with a
 * 30-second limit, and subclasses choose what success does.
 */
package com.pririrex.tailbox.ui.custom.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pririrex.tailbox.R;
import com.torrozo.tailbox.helper.AutoDismissDialogHelper;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.DialogUtils;
import com.draratra.utilslib.ui.ToastTools;

public abstract class BasePasswordDialog {
    Context context;
    /**
     * The only constructor always overwrites this initial value.
     */
    String password = System.currentTimeMillis() + "";

    AlertDialog dialog;
    OnPassMatchCall onPassMatchCall;

    public BasePasswordDialog(Context context, String password) {
        this.context = context;
        this.password = password;
    }

    public interface OnPassMatchCall {
        void onSuccess();

        void onFailed(String pass);
    }

    public AutoDismissDialogHelper dismissDialogHelper;

    public void show() {
        createDialog();
        dismissDialogHelper = AutoDismissDialogHelper.getInstance();
        // 30 * 1000L ms is 30 seconds.
        dismissDialogHelper.autoDismissDialog(dialog, 30 * 1000L);
    }

    private void createDialog() {
        // Any dialog from an earlier `show()` is passed to `cancel()` before a new one is built.
        cancel();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ViewGroup dialogView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_input_stress_password, null);

        // Not cancelable, so the back key and outside taps do not close it. Only the buttons and
        // the auto-dismiss helper end it.
        dialog = builder.setView(dialogView).setCancelable(false).create();
        dialog.show();

        views(dialogView);
    }

    public void views(ViewGroup dialogView) {
        dialogView.findViewById(R.id.bt_confirm).setOnClickListener(v -> {
            String password = ((EditText) dialogView.findViewById(R.id.et_password)).getText().toString();
            // Empty input only shows a toast. It is not reported as a failed match.
            if (Obj.isNULL(password)) {
                ToastTools.showShort(context, context.getString(R.string.please_input_p));
                return;
            }
            // The subclass hook runs before the listener's `onSuccess`.
            if (matchPassword(password)) {
                onPasswordSuccess();
                if (onPassMatchCall != null) {
                    onPassMatchCall.onSuccess();
                }
            } else {
                if (onPassMatchCall != null) {
                    onPassMatchCall.onFailed(password);
                }
            }
        });
        dialogView.findViewById(R.id.bt_cancel).setOnClickListener(v -> DialogUtils.cancelDialog(dialog));
    }

    protected abstract void onPasswordSuccess();

    public <T extends BasePasswordDialog> T setOnPassMatchCall(OnPassMatchCall onPassMatchCall) {
        this.onPassMatchCall = onPassMatchCall;
        // The unchecked cast lets callers chain on a subclass type, for example
        // `ExitPassWordDialog d = x.setOnPassMatchCall(c)`.
        return (T) this;
    }

    public void cancel() {
        DialogUtils.cancelDialog(dialog);
    }

    public boolean matchPassword(String password) {
        // An exact, case-sensitive comparison. Null input gives false.
        return this.password.equals(password);
    }
}
