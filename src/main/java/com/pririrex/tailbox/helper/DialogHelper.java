/*
 * Builds the dialogs shared by the app's screens: hints, non-cancellable wait and loading boxes,
 * the duress-password check, the exit-password dialog and the lock host address input. Every
 * dialog is created non-cancellable and shown immediately. Most factories return the dialog so the
 * caller decides when to close it. Where a button must not close its dialog on its own, the
 * listener is attached after show(), because AlertDialog only creates its buttons when shown.
 * Results come back through onStressCall and HostCall, and the host address persists in shared
 * preferences.
 */
package com.pririrex.tailbox.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.kongzue.dialog.v3.WaitDialog;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.UserInfoDao;
import com.pririrex.tailbox.ui.custom.dialog.ExitPassWordDialog;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.storage.SharedUtlis;
import com.draratra.utilslib.ui.DialogUtils;
import com.draratra.utilslib.ui.ToastTools;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

/**
 * @describe 各页面共用的提示、等待、胁迫密码、退出密码与东文锁主机地址对话框
 */
public class DialogHelper {

    /**
     * 东文锁主机地址的保存位置，MainActivityPersenter.setterBsHost 从这里读取
     */
    private static final String DW_CONFIG = "dw.config";
    /**
     * Key inside the DW_CONFIG preferences; when nothing is saved, the dialog reads an empty
     * string.
     */
    private static final String DW_HOST = "host";

    /**
     * 胁迫密码验证结果
     */
    public interface onStressCall {
        /**
         * Called with true only when the entered code matched a duress code, and with false on a
         * miss; the cancel button never calls it.
         */
        void onStress(boolean success);
    }

    /**
     * 东文锁主机地址输入结果。确定时先 onResult(创建时传入的对象, 地址) 再 onHost()，取消时 onCancel()。
     * 只关心结果的调用方覆写 onHost/onCancel，需要页面对象与地址的覆写 onResult。
     */
    public static abstract class HostCall<T> {
        /**
         * Held weakly so an open dialog does not keep the page alive; onResult gets null once the
         * object is collected or when none was given.
         */
        private final WeakReference<T> ref;

        public HostCall() {
            // With no object, onResult always receives null.
            this(null);
        }

        public HostCall(T t) {
            ref = new WeakReference<>(t);
        }

        public void onResult(T t, String host) {
        }

        public void onHost() {
        }

        public void onCancel() {
        }
    }

    /**
     * 胁迫密码：给定用户时与其胁迫码比对，未给定时与任一有效用户的胁迫码比对。
     * 匹配即上报胁迫事件（ForcePwd，msg 为工号），对外仍按验证成功处理。
     */
    public static AlertDialog showStressDialog(final UserInfo userInfo, final Context context, final onStressCall call) {
        // Inflated without a parent because the view becomes the dialog's whole content.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_input_stress_password, null);
        // Not cancellable, so only the two buttons close it.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
        view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = ((EditText) view.findViewById(R.id.et_password)).getText().toString();
                // Empty input keeps the dialog open with a toast and does not call back.
                if (Obj.isNULL(password)) {
                    ToastTools.showShort(context, context.getString(R.string.please_input_p));
                    return;
                }
                // The dialog closes before matching, so a wrong code also closes it and ends in
                // onStress(false).
                DialogUtils.cancelDialog(dialog);
                UserInfo matched = matchStressUser(userInfo, password);
                if (Obj.notNULL(matched)) {
                    EventTypeEnum forcePwd = EventTypeEnum.ForcePwd;
                    // The message is set on the shared enum constant, so ForcePwd carries this
                    // employee id until something sets it again.
                    forcePwd.setMsg(matched.getEmpId());
                    BrodEventHelper.getInstance().newEvent(forcePwd);
                }
                if (Obj.notNULL(call)) {
                    call.onStress(Obj.notNULL(matched));
                }
            }
        });
        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.cancelDialog(dialog);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * With a given user, only that user's code counts, and that user is not run through
     * UserVildHelper. Without one, the first user in queryAll order whose code matches and who is
     * valid wins. If two valid users share a code, the earlier one is reported.
     */
    private static UserInfo matchStressUser(UserInfo userInfo, String password) {
        if (Obj.notNULL(userInfo)) {
            return codeEquals(password, userInfo.getSecurityCode()) ? userInfo : null;
        }
        List<UserInfo> users = UserInfoDao.getInstance().queryAll();
        // A null or empty user list means no match.
        if (Obj.isNULL(users)) return null;
        for (UserInfo info : users) {
            if (Obj.notNULL(info) && codeEquals(password, info.getSecurityCode())
                    && UserVildHelper.isVaildUser(info).isVaild()) {
                return info;
            }
        }
        return null;
    }

    /**
     * Compares the whole byte arrays, as AuthCenterPersenter does for passwords; null never matches.
     */
    private static boolean codeEquals(String input, String expected) {
        if (input == null || expected == null) return false;
        // Both sides are encoded as UTF-8 and differing lengths never match; for example, "1234"
        // against "1234 " fails.
        return MessageDigest.isEqual(input.getBytes(StandardCharsets.UTF_8), expected.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 操作提示，点“确定”交给 listener（由调用方关闭）
     */
    public static AlertDialog showHintDialog(Activity activity, View.OnClickListener listener, String hint) {
        // The positive button gets a null listener here only so that it exists; its real listener
        // is set after show.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(hint)
                .setPositiveButton("确定", null)
                .setCancelable(false)
                .create();
        dialog.show();
        // Replacing the listener after show removes the automatic dismiss, so the dialog stays
        // open until the caller closes it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(listener);
        return dialog;
    }

    /**
     * 不可取消的等待框，由调用方关闭
     */
    public static Dialog showPleaseWait(Context context, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(progressView(context, message))
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * 通话中断提示，点击对话框任意处交给 listener
     */
    public static Dialog showCallError(Activity activity, View.OnClickListener listener) {
        // The text view is the entire content, so a tap anywhere on the dialog reaches the
        // listener, which must close it.
        TextView textView = new TextView(activity);
        textView.setText("通话中断");
        textView.setTextSize(22);
        textView.setGravity(Gravity.CENTER);
        // 32 dp becomes pixels through dp; at density 1.5 that is 48 px on every side.
        int padding = dp(activity, 32);
        textView.setPadding(padding, padding, padding, padding);
        textView.setOnClickListener(listener);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(textView).setCancelable(false).create();
        dialog.show();
        return dialog;
    }

    /**
     * 验证错误次数过多的锁定提示，luckTime 为锁定毫秒数；由调用方定时关闭
     */
    public static AlertDialog showFinglerMoreError(Activity activity, long luckTime) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("验证错误次数过多，系统已锁定，请" + Math.max(1, luckTime / 1000) + "秒后再试")
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * 数据同步等加载提示，由调用方关闭
     */
    public static AlertDialog showLoadDialog(FragmentActivity activity, String message) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(progressView(activity, message))
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * 退出程序须先输入退出密码
     */
    public static void showExitDialog(Context context) {
        // Nothing is returned, so callers cannot close this dialog themselves.
        new ExitPassWordDialog(context).show();
    }

    public static WaitDialog showWaitDialog(Activity activity) {
        return WaitDialog.show(activity, "请稍后...");
    }

    /**
     * 输入东文锁主机地址（ip:端口），确定后保存并回调 call
     */
    public static <T> AlertDialog showDwHostDialog(Context context, final HostCall<T> call) {
        final EditText editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint("ip:端口");
        // Prefilled with the last saved address, or left empty on first use.
        editText.setText(SharedUtlis.getString(App.getContext(), DW_CONFIG, DW_HOST, ""));
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("锁具主机地址")
                .setView(editText)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Obj.notNULL(call)) call.onCancel();
                    }
                })
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
        // Set after show so that empty input can keep the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty; anything else is saved without a format
                // check.
                String host = editText.getText().toString().trim();
                if (Obj.isNULL(host)) {
                    ToastTools.showShort(context, "请输入锁具主机地址");
                    return;
                }
                // Saved before closing and before the callbacks, so a callback that reads the
                // preferences already sees the new address.
                SharedUtlis.putString(App.getContext(), DW_CONFIG, DW_HOST, host);
                DialogUtils.cancelDialog(dialog);
                if (Obj.notNULL(call)) {
                    // onResult always runs before onHost, and its first argument may be null.
                    call.onResult(call.ref.get(), host);
                    call.onHost();
                }
            }
        });
        return dialog;
    }

    private static View progressView(Context context, String message) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // One 24 dp padding frames the row; the text repeats it only on the left to separate it
        // from the spinner.
        int padding = dp(context, 24);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextSize(18);
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        return layout;
    }

    private static int dp(Context context, int dp) {
        // The pixel value truncates toward zero: 24 dp at density 2.0 gives 48, and at 1.33 gives
        // 31.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
