/*
 * Screen that activates the face engine, either online with three values the user enters or
 * offline from a file at the storage root, and that can also export this device's fingerprint for
 * requesting an offline file. onCreate first asks FaceEngineHelper.isActivated and, if it returns
 * true, finishes at once with RESULT_ACTIVATED without inflating a layout. Both activation paths
 * go through runActive, which makes the call on one background thread and handles the outcome on
 * the UI thread. Success or an already-activated code closes the screen with the same result.
 */
package com.pririrex.tailbox.ui.active;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.arcsoft.arcfacedemo.R;
import com.arcsoft.arcfacedemo.databinding.ActivityActivationBinding;
import com.arcsoft.face.ErrorInfo;
import com.draratra.utilslib.ui.ToastTools;
import com.pririrex.hrfacelibrary.helper.FaceEngineHelper;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.app.config.LogConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @describe 人脸引擎激活界面（MainActivity 以请求码 100 打开）：在线激活（APP_ID、SDK_KEY、激活码）、
 * 离线激活（存储根目录下的激活文件）、导出本机设备信息（申请离线激活文件用）。
 * 激活成功（或已激活）时 setResult(200) 并关闭；返回键关闭时 MainActivity 让用户选择退出、暂不激活或重试
 */
public class ActivationActivity extends AppCompatActivity {
    /**
     * Result code the caller reads to learn that activation succeeded; leaving any other way keeps
     * the Activity default RESULT_CANCELED.
     */
    public static final int RESULT_ACTIVATED = 200;
    private ActivityActivationBinding binding;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On this early return binding stays null, so no later code in this path may touch it.
        if (FaceEngineHelper.isActivated(this)) {
            onActivated();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_activation);
        // Pre-fills the activation-code field from the file read by readActiveKey.
        binding.setActiveKey(readActiveKey());
    }

    /**
     * @return 激活码文件（active/activeCode.txt）中第一行 key= 的值，没有时为 null
     */
    private String readActiveKey() {
        // getActivePath is joined by plain concatenation, so it has to end with a separator.
        File file = new File(AppConfig.getActivePath() + "activeCode.txt");
        if (!file.isFile()) {
            return null;
        }
        // Reads with the platform default charset; only the first key= line counts and its value
        // is trimmed, so "key= ABC " gives "ABC", and a read error is printed and gives null.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("key=")) {
                    return line.substring(4).trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void activeOnline(View view) {
        String appId = trim(binding.getAppId());
        String sdkKey = trim(binding.getSdkKey());
        String activeKey = trim(binding.getActiveKey());
        // Values are trimmed first, so a field that holds only spaces counts as empty.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(sdkKey) || TextUtils.isEmpty(activeKey)) {
            ToastTools.showShort(this, "请填写 APP_ID、SDK_KEY 与激活码");
            return;
        }
        // The lambda captures the trimmed values, so editing the form while an activation runs
        // does not change that activation.
        runActive(view, () -> FaceEngineHelper.activeOnline(getApplicationContext(), appId, sdkKey, activeKey));
    }

    public void activeOffline(View view) {
        // The file is looked for directly under the external storage root, named by the
        // active_file_name resource.
        String path = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.active_file_name);
        if (!new File(path).isFile()) {
            ToastTools.showShort(this, getString(R.string.notice_active_offline, getString(R.string.active_file_name)));
            return;
        }
        runActive(view, () -> FaceEngineHelper.activeOffline(getApplicationContext(), path));
    }

    /**
     * 把本机设备信息写到 active/activeDevice.txt
     */
    public void exportDeviceInfo(View view) {
        String path = LogConfig.getActiveInfoLogPath();
        // A code of 0 means the device info was written to path; any other code is shown to the
        // user unchanged.
        int code = FaceEngineHelper.createDeviceFinger(this, path);
        ToastTools.showShort(this, code == 0 ? "设备信息已保存：" + path : "设备信息导出失败：" + code);
    }

    /**
     * Lets runActive take either activation call and get back its int result code.
     */
    private interface Active {
        int run();
    }

    /**
     * 激活在后台线程进行（在线激活要联网），期间按钮不可点
     */
    private void runActive(View view, Active active) {
        // Disabling the clicked button stops a second activation being queued while one runs; it
        // is enabled again whatever the outcome.
        view.setEnabled(false);
        executor.execute(() -> {
            int code = active.run();
            runOnUiThread(() -> {
                view.setEnabled(true);
                // MERR_ASF_ALREADY_ACTIVATED counts as success, so activating an already activated
                // device still closes the screen with RESULT_ACTIVATED.
                if (code == ErrorInfo.MOK || code == ErrorInfo.MERR_ASF_ALREADY_ACTIVATED) {
                    ToastTools.showShort(this, "激活成功");
                    onActivated();
                } else {
                    ToastTools.showShort(this, "激活失败，错误码：" + code);
                }
            });
        });
    }

    private void onActivated() {
        setResult(RESULT_ACTIVATED);
        finish();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    @Override
    protected void onDestroy() {
        // Stops the worker thread when the screen is destroyed; a queued activation that has not
        // started yet is dropped.
        executor.shutdownNow();
        super.onDestroy();
    }
}
