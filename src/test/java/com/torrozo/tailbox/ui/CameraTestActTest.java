/*
 * Registers two Robolectric cameras, id 0 facing back and id 1 facing front, then builds
 * CameraTestAct and hooks a listener on CameraManager that records each Camera opened for id 1.
 * Surfaces are faked by calling each TextureView's own listener, and buttons are pressed by label
 * through click(). The order of surface ready and button press therefore decides when each open
 * happens.
 */
package com.torrozo.tailbox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.draratra.camera.BaseCameraListener;
import com.draratra.camera.CameraManager;
import com.pririrex.tailbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera test screen on Robolectric's cameras: camera 1 previews on tv_rgb once its surface is
 * ready, and 切换到红外画面 closes it and previews again on tv_ir once that surface is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTestActTest {

    /**
     * Searches depth-first for the first Button with a matching label and returns performClick's
     * result, which is true only when a click listener ran. It returns false when no button
     * matches.
     */
    private static boolean click(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** What the system does when a TextureView's surface comes up. */
    private static void surfaceReady(TextureView view) {
        // Passes a SurfaceTexture on texture name 0, at 640x480, straight to the listener the
        // activity installed; this throws if no listener was set.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
    }

    @Test
    public void previewOpensOnTheRgbViewAndMovesToTheIrView() {
        // Added before the activity is built, so both camera ids exist when it starts.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(id, info);
        }
        CameraTestAct activity = Robolectric.buildActivity(CameraTestAct.class).setup().get();
        List<Camera> opened = new ArrayList<>();
        // The listener is added after setup, so only opens from here on are recorded.
        CameraManager.getInstance().addExterCameraListener(1, new BaseCameraListener() {
            @Override
            public void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror) {
                opened.add(camera);
            }
        });

        // The rgb surface is made ready first; the 预览 click then opens camera 1 exactly once onto
        // that view.
        surfaceReady(activity.findViewById(R.id.tv_rgb));
        assertTrue(click(activity.getWindow().getDecorView(), "预览"));
        assertEquals(1, opened.size());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(opened.get(0)).isPreviewing());
        // Both the Camera shadow and CameraManager's helper for id 1 must report an active
        // preview.
        assertTrue(CameraManager.getInstance().getOrCreateHelperWithId(1).isPerviewIng());

        assertTrue(click(activity.getWindow().getDecorView(), "切换到红外画面"));
        // Switching releases the first Camera and clears the helper's preview flag. The second
        // open waits for tv_ir's surface, so opened reaches 2 only after that.
        assertTrue(shadowOf(opened.get(0)).isReleased());
        assertFalse(CameraManager.getInstance().getOrCreateHelperWithId(1).isPerviewIng());
        surfaceReady(activity.findViewById(R.id.tv_ir));
        assertEquals(2, opened.size());
        assertTrue(shadowOf(opened.get(1)).isPreviewing());
    }
}
