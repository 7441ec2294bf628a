/*
 * Test screen that sets up camera 1 at 640 by 480 to preview on tv_rgb, with two view-click
 * handlers: per starts that preview and install moves it onto tv_ir.
 */
package com.torrozo.tailbox.ui;

import android.graphics.Point;
import android.view.TextureView;
import android.view.View;

import butterknife.BindView;

import com.pririrex.tailbox.R;
import com.draratra.camera.CameraManager;
import com.draratra.mvplibrary.mvp.base.BaseActivity;

public class CameraTestAct extends BaseActivity {

    @BindView(R.id.tv_rgb)
    TextureView tv_rgb;

    @BindView(R.id.tv_ir)
    TextureView tv_ir;

    @Override
    public void initData() {
        super.initData();

        // Both handlers use the camera id 1 configured here, so initData must run before either is
        // called.
        CameraManager.getInstance().init(this)
                .initCameraConfig(1, new Point(640, 480), tv_rgb);
    }

    public void per(View v) {
        CameraManager.getInstance().perviewCamera(1);
    }
    public void install(View v) {
        CameraManager.getInstance().switchPerviewView(1,tv_ir,false);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_test_camera;
    }
}
