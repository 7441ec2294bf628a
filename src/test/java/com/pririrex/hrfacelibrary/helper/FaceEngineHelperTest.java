/*
 * Checks that face engine activation fails both online and offline and leaves the device not
 * activated. It also checks that Helper then refuses to build an engine, and that
 * createDeviceFinger still writes the device-info file. The steps run in a fixed order: both
 * refused activations come before the second isActivated check, so that check covers the state
 * after both attempts.
 */
package com.pririrex.hrfacelibrary.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.arcsoft.core.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 人脸引擎激活：在线、离线激活都被拒绝，之后仍未激活，Helper 不建引擎；设备信息可导出用于申请激活文件
 */
@RunWith(RobolectricTestRunner.class)
public class FaceEngineHelperTest {

    @Test
    public void activationIsRefusedAndEnginesAreNotCreated() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(FaceEngineHelper.isActivated(context));

        assertNotEquals(0, FaceEngineHelper.activeOnline(context, "APP_ID", "SDK_KEY", "ACTIVE_KEY"));
        // The offline licence is a real file in the app's files dir, so activeOffline can read the
        // path, but its plain-text content is not a signed licence and must be rejected.
        File licence = new File(context.getFilesDir(), "active.dat");
        try (FileOutputStream out = new FileOutputStream(licence)) {
            out.write("not a signed licence".getBytes());
        }
        assertNotEquals(0, FaceEngineHelper.activeOffline(context, licence.getPath()));

        assertFalse(FaceEngineHelper.isActivated(context));
        // With both flags true, initEngine is expected to return false while activation has
        // failed.
        assertFalse(Helper.getInstant().initEngine(context, true, true));

        // The test never creates the "active" subdirectory, so this case relies on
        // createDeviceFinger producing the file at this path itself.
        File finger = new File(context.getFilesDir(), "active/activeDevice.txt");
        assertEquals(0, FaceEngineHelper.createDeviceFinger(context, finger.getPath()));
        assertTrue(finger.length() > 0);
    }
}
