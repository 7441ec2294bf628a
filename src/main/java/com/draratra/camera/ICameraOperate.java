/*
 * Declares camera operations addressed by camera id; none returns a value, and switchPerviewView
 * also takes the mirror flag for the new view.
 */
package com.draratra.camera;

import android.view.View;

/**
 * @describe 按摄像头 id 操作摄像头：预览、拍照、释放、换预览 view、设监听
 */
public interface ICameraOperate {
    void perviewCamera(int id);

    void takePic(int id);

    void releaseCamera(int id);

    void switchPerviewView(int id, View preView, boolean isMirror);

    void setCameraListener(int id, CameraListener listener);
}
