/*
 * Hosts the settings panel from SettingDialog and finishes as soon as that panel detaches.
 * initData registers a fragment lifecycle callback before it shows the panel, so the detach of
 * that exact panel instance ends the activity. The result code is left for the panel to set.
 * perpareView can be called earlier to build the shared panel ahead of time.
 */
package com.pririrex.tailbox.ui.active;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.mvp.persenter.ConfigDevicesPersenter;
import com.pririrex.tailbox.ui.fragment.SettingDialog;
import com.draratra.mvplibrary.mvp.base.BaseActivity;

/**
 * @describe 设备配置页：承载配置面板 SettingDialog（按 intent 中的 IntentKey.settingType 显示厂家或工程配置）。
 * 面板关闭即结束本页，结果码由面板设置（200 已有基础配置，400 没有）。
 */
public class ConfigDevicesActivity extends BaseActivity<ConfigDevicesPersenter> {

    private static final String TAG_PANEL = "setting_panel";

    /**
     * Kept so the detach callback can tell the panel apart from other fragments; the comparison is
     * by reference.
     */
    private Fragment panel;

    /**
     * 预先加载配置面板的共享视图，主界面启动时调用，打开配置页时不再等待加载
     */
    public static void perpareView() {
        // The returned panel is discarded; only the side effect of the call is wanted here.
        SettingDialog.getInstance(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_config_devices_host;
    }

    @Override
    public boolean noActionBar() {
        return true;
    }

    @Override
    public boolean fullScreen() {
        return true;
    }

    @Override
    public void initData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The false flag watches only this manager's own fragments, not nested child fragments.
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // isFinishing avoids calling finish a second time when the panel detaches because
                // the activity is already closing.
                if (f == panel && !isFinishing()) {
                    finish();
                }
            }
        }, false);
        showPanel(getIntent());
    }

    /**
     * The panel is a dialog fragment and is shown as one; a plain fragment goes into this page's
     * container.
     */
    private void showPanel(Intent intent) {
        panel = SettingDialog.getInstance(intent);
        if (panel instanceof DialogFragment) {
            ((DialogFragment) panel).show(getSupportFragmentManager(), TAG_PANEL);
        } else {
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of it not being restored.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_config_devices, panel, TAG_PANEL)
                    .commitAllowingStateLoss();
        }
    }
}
