/*
 * An Android screen for operating a dongle through the shared OperateHelper, with a running log of
 * text messages shown newest first. Each button handler ignores its View and forwards to the
 * helper, and initData opens the dongle as soon as the screen starts. initDog and writerID first
 * query AlandLocker and may ask for confirmation before they forward. Strings posted on EventBus,
 * and direct calls to showMessage, are numbered and prepended to one shared StringBuilder that
 * tv_message re-renders in full. The helper is fetched in initData and released in onDestroy.
 */
package com.torrozo.tailbox.plugIn.tailboxtool;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.draratra.mvplibrary.mvp.base.BaseActivity;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.DialogUtils;
import com.draratra.utilslib.ui.ToastTools;
import com.yt.AlandLocker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TailBoxTollActivity extends BaseActivity {

    @BindView(R.id.tv_message)
    TextView tv_message;
    @BindView(R.id.ll_more)
    View ll_more;
    @BindView(R.id.tv_more)
    View tv_more;
    /**
     * Holds the whole log with the newest entry at index 0; showMessage only ever inserts into it.
     */
    StringBuilder messBuilder = new StringBuilder();
    private OperateHelper operateHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tailbox_tool;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Must come before openDog below, which dereferences operateHelper.
        operateHelper = OperateHelper.getInstance(this);

        // Passing null is fine because openDog never reads its View argument.
        openDog(null);
    }

    /**
     * Receives every String posted to EventBus, delivered on the main thread, and logs it like any
     * other message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStr(String str) {
        showMessage(str);
    }

    /**
     * Sequence number shown before each log entry; it starts at 0 and rises by one per message.
     */
    int id = 0;

    //显示信息
    public synchronized void showMessage(final String mess) {
        String del = "----\n";
        String showStr = del + id++ + ": " + mess + "\n";
        messBuilder.insert(0, showStr);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // tv_message becomes null once the view bindings are cleared, so a late update is
                // skipped.
                if (Obj.notNULL(tv_message)) {
                    tv_message.setText(messBuilder.toString());
                }
            }
        });

    }

    /**
     * When validDog succeeds on the bytes of the device serial, the user must confirm first,
     * because re-initialising clears the dongle's data as the dialog says. Otherwise it
     * initialises straight away.
     */
    public void initDog(View view) {
        if (AlandLocker.getInstance().validDog(App.getDeviceSn().getBytes()).isSuccess()) {
            showConfirmMesageDialog();
        } else {
            operateHelper.initDog();
        }
    }


    public void validDog(View view) {
        operateHelper.validDog();
    }

    public void encodeDevice(View view) {
        operateHelper.encodeDevice();
    }

    public void writerID(View view) {
        // A dongle reported as new gets the ID written directly. Otherwise writing waits for
        // confirmation in showOldPCDialog.
        if (AlandLocker.getInstance().isNewDog()) {
            operateHelper.writerID(App.getDeviceSn());
        } else {
            showOldPCDialog();
        }

    }

    public void exchangDog(View view) {
        operateHelper.exchangDog();
    }

    public void switchActiveMode(View view) {
        operateHelper.switchActiveMode();
    }

    public void activeBindLuck(View view) {
    }

    public void bindLuck(View view) {
        operateHelper.bindLuck();
    }

    public void authDog(View view) {
        operateHelper.authDog();
    }

    public void openLuckTest(View view) {
        operateHelper.openLuckTest();
    }

    public void openDog(View view) {
        operateHelper.openDog();
    }

    public void exit(View view) {
        finish();
    }

    public void doorStatus(View view) {
        operateHelper.doorStatus();
    }

    /**
     * May be called off the main thread, so the dialog is posted to the UI thread.
     */
    public void onAuthDogSUccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showConfirmMesageDialog();
            }
        });
    }

    /**
     * Only the positive button runs initDog; the negative button has no listener and just closes
     * the dialog.
     */
    private void showConfirmMesageDialog() {
        new AlertDialog.Builder(TailBoxTollActivity.this)
                .setTitle("提示")
                .setMessage("获取硬件信息会清除加密狗内部数据，是否继续")
                .setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                operateHelper.initDog();
                            }
                        }).setNegativeButton("取消", null)
                .create()
                .show();
    }

    private void showOldPCDialog() {
        new AlertDialog.Builder(TailBoxTollActivity.this)
                .setTitle("提示")
                .setMessage(operateHelper.isCurrentDog(App.getDeviceSn()) ? "本机ID已写入，是否继续" : "写入设备ID会覆盖原有编号，是否继续")
                .setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                operateHelper.writerID(App.getDeviceSn());
                            }
                        }).setNegativeButton("取消", null)
                .create()
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fetches the helper singleton again and calls destory on it once the screen is gone.
        OperateHelper.getInstance(this).destory();
    }


    /**
     * Only ever reveals the extra panel; a second tap while it is visible does nothing.
     */
    @OnClick(R.id.tv_more)
    public void tv_more() {
        if (ll_more.getVisibility() == View.VISIBLE) {
            return;
        }
        ll_more.setVisibility(View.VISIBLE);
    }


    /**
     * Inflates a custom dialog. The extra panel is revealed only after non-empty input passes
     * matchPassword.
     */
    private void showPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dialog_input_stress_password, null);
        AlertDialog dialog = builder.setView(viewGroup).create();
        dialog.show();

        viewGroup.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText et_input = viewGroup.findViewById(R.id.et_password);
                String pwd = et_input.getText().toString();
                // Empty input shows a toast and leaves the dialog open.
                if (Obj.isNULL(pwd)) {
                    ToastTools.showShort(getBaseContext(), getString(R.string.please_input_p));
                    return;
                }

                // A wrong entry keeps the dialog open so the user can retry.
                if (!matchPassword(pwd, "123456")) {
                    ToastTools.showShort(getBaseContext(), "密码错误");
                    return;
                }

                DialogUtils.cancelDialog(dialog);
                ll_more.setVisibility(View.VISIBLE);
            }
        });

        viewGroup.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.cancelDialog(dialog);
            }
        });

    }

    /**
     * Exact, case-sensitive comparison; pwd is never null here because it comes from toString.
     */
    private boolean matchPassword(String pwd, String password) {
        return pwd.equals(password);
    }
}
