/*
 * GLSurfaceView subclass with no added behaviour; the two-argument constructor allows inflation
 * from layout XML.
 */
package com.arcsoft.core.util.camera.glsurface;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * @describe 摄像头预览用的 GLSurfaceView（布局 activity_camera_configure 中占位）
 */
public class CameraGLSurfaceView extends GLSurfaceView {
    public CameraGLSurfaceView(Context context) {
        super(context);
    }

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
