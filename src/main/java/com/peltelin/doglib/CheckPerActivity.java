/*
 * Sends the user to the usage-access settings screen unless usage stats are already allowed. The
 * activity closes itself when the user comes back, or at once if the screen can't be opened.
 */
package com.peltelin.doglib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.draratra.utilslib.os.SettingPermissionUtils;

/**
 * @describe 申请“使用情况访问权限”（守护应用据此判断前台应用）：打开系统设置页，授权后返回即关闭
 */
public class CheckPerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SettingPermissionUtils.canUsageStats(this)) {
            finish();
            return;
        }
        try {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onRestart() {
        // onRestart runs on return from settings, and the activity finishes whether or not access
        // was granted.
        super.onRestart();
        // 从设置页返回
        finish();
    }
}
