/*
 * Reuses the password dialog layout to collect a 16-character vendor code. `show()` retitles the
 * dialog, stops the auto-dismiss timer, limits keys to the characters in a string resource, trims
 * input to 16 and sends confirm to `checkText`. `checkText` validates the length, shows a wait
 * dialog and sends the upper-cased code to the server. The code is written through `AlandLocker`
 * on server success. On a rejection or a request error it is written only if the user chooses to
 * save, and the dialog then closes.
 */
package com.pririrex.tailbox.ui.custom.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.http.HttpInterfaceHelper;
import com.blankj.utilcode.util.GsonUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.ToastTools;
import com.yt.AlandLocker;

public class InputVendorCodeDialog extends BasePasswordDialog {

    public InputVendorCodeDialog(Context context) {
        // The empty password is never compared, because `show()` replaces the confirm listener
        // that calls `matchPassword`.
        super(context, "");
    }

    @Override
    public void show() {
        super.show();
        // Needs `super.show()` first, since that call creates `dialog`.
        decorView = dialog.getWindow().getDecorView();
        ((TextView) decorView.findViewById(R.id.tv_title)).setText("输入厂商编码");
        EditText editText = (EditText) decorView.findViewById(R.id.et_password);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setHint("请输入厂商编码");
        // Cancels the helper that `super.show()` armed with the 30-second dismissal.
        dismissDialogHelper.cancel();
        // Replacing the base listener means `onPasswordSuccess` and `OnPassMatchCall` are never
        // invoked for this dialog.
        decorView.findViewById(R.id.bt_confirm).setOnClickListener(v -> {
            checkText(editText.getText().toString());
        });

        // Keys outside the accepted characters are dropped. Overriding `getInputType` asks for a
        // visible-password keyboard, so letters are offered and not just a numeric pad.
        editText.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return context.getString(R.string.vendor_code_temp).toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    // Text beyond MAX_LENGTH is cut from MAX_LENGTH to the end, so a 17th typed
                    // character is removed right away.
                    if (s.length() > MAX_LENGTH) {
                        s.delete(MAX_LENGTH, s.length());
                        // The toast appears on each edit that overflows, and the text is already
                        // trimmed back to 16 when it shows.
                        Toast.makeText(App.getContext(), "工号长度应小于" + MAX_LENGTH + "位", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    void checkText(String text) {
        if (Obj.isNULL(text)) {
            ToastTools.showLong(context, "请输入厂商编码");
            return;
        }
        // This counts bytes in the platform default charset, not characters. For example, 16 ASCII
        // letters give 16 and pass.
        if (text.getBytes().length != 16) {
            ToastTools.showLong(context, "厂商编码长度为16");
            return;
        }
        // `showWait` must be set before the request, because both response paths dismiss it.
        showWaitDialog();
        // The upper-cased code is what gets sent and what gets stored in every save path.
        serverAuthCode(text.toUpperCase());
    }

    /**
     * 等待认证对话框
     */
    private TipDialog showWait;

    private void showWaitDialog() {
        // The cast requires the dialog's context to be an `AppCompatActivity`, which all the
        // `TipDialog` and `MessageDialog` calls here also need.
        showWait = TipDialog.showWait((AppCompatActivity) context, "请稍后...");

    }

    private View decorView;
    /**
     * Matches the 16-byte check in `checkText`, so text capped here can still pass that check.
     */
    private int MAX_LENGTH = 16;

    private void serverAuthCode(String code) {
        HttpInterfaceHelper.authVendorCode(code, new BaseObserver<BaseResultEntity>() {
            @Override
            protected void accept(BaseResultEntity actionResult) {
                Logger.e(GsonUtils.toJson(actionResult));
                showWait.doDismiss();
                if (actionResult.isSuccess()) {
                    TipDialog.show((AppCompatActivity) context, "厂商代码保存成功", TipDialog.TYPE.SUCCESS);
                    AlandLocker.getInstance().writerFactoryCode(code);
                    InputVendorCodeDialog.this.cancel();
                } else {
                    // A rejected code is not discarded. Pressing save writes the same code and
                    // closes the input dialog, and cancel leaves it open for another try.
                    MessageDialog.show((AppCompatActivity) context, "提示", "厂商代码不正确，是否保存", "保存", "取消").setOkButton(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            AlandLocker.getInstance().writerFactoryCode(code);
                            TipDialog.show((AppCompatActivity) context, "厂商代码保存成功", TipDialog.TYPE.SUCCESS);
                            InputVendorCodeDialog.this.cancel();
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                showWait.doDismiss();

                // A failed request offers the same save-anyway choice as a rejection.
                MessageDialog.show((AppCompatActivity) context, "提示", "厂商代码查询异常,是否继续保存", "保存", "取消").setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        AlandLocker.getInstance().writerFactoryCode(code);
                        TipDialog.show((AppCompatActivity) context, "厂商代码保存成功", TipDialog.TYPE.SUCCESS);
                        InputVendorCodeDialog.this.cancel();
                        return false;
                    }
                });
            }
        });
    }


    @Override
    protected void onPasswordSuccess() {

    }
}
