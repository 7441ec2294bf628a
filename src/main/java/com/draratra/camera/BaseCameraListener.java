/*
 * Provides default CameraListener callbacks that write one line per event to a per-day camera log,
 * but only while a debug marker file exists on external storage. Camera errors are posted as an
 * EventCameraError on the default EventBus unless their message contains "not found". The debug
 * flag is static, so all instances share it. It starts false and is recomputed only in
 * onCameraOpened, so events before the first open are never logged. Subclasses override these
 * callbacks.
 */
package com.draratra.camera;

import android.hardware.Camera;
import android.os.Environment;

import com.draratra.event.EventCameraError;
import com.draratra.utilslib.log.LogUtil;
import com.draratra.utilslib.log.logsave.ILogSeaveer;
import com.draratra.utilslib.log.logsave.LogSaveManager;
import com.draratra.utilslib.log.logsave.LogSaveType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseCameraListener implements CameraListener {
    private static Boolean isDebug = false;

    private static Boolean CalcDebugMode() {

        // The marker is external storage root/tailbox/debug.mode; only whether it exists matters,
        // and its contents are never read.
        String modFilePath = Environment.getExternalStorageDirectory() + File.separator + "tailbox" + File.separator + "debug.mode";
        File modFile = new File(modFilePath);
        if (modFile.exists()) {
            isDebug = true;
            return true;
        } else {
            isDebug = false;
            return false;
        }
    }

    @Override
    public void onPreview(byte[] nv21, Camera camera) {

    }

    @Override
    public void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror) {
        // Refreshing the flag here means creating or deleting the marker takes effect at the next
        // camera open.
        CalcDebugMode();
        log("onCameraOpened:" + cameraId + " displayOrientation:" + displayOrientation);
    }

    private void log(String log) {
        if (isDebug) {
            logger().log(log);
        }
    }


    private static String getDay() {
        // The pattern keeps only the day of the month, for example "_07". Logs from the same day
        // in different months go to the same folder.
        SimpleDateFormat formatter = new SimpleDateFormat("_dd");
        Date date = new Date(System.currentTimeMillis());
        return formatter.format(date);
    }

    private ILogSeaveer logger() {
        // The log saver is looked up again on every logged line, at the log path, then the day
        // folder, then cameraLog.txt.
        return LogSaveManager.instance().logServer(LogUtil.getLogPath() + File.separator + getDay() + "/cameraLog.txt", LogSaveType.addEnd);
    }

    @Override
    public void onCameraClosed(int cameraId) {
        log("onCameraClosed:" + cameraId);
    }

    @Override
    public void onCameraConfigurationChanged(int cameraID, int displayOrientation) {
        log("onCameraConfigurationChanged:" + cameraID + " displayOrientation:" + displayOrientation);
    }

    @Override
    public void onTakePic(byte[] dat, int width, int height) {
        log("onTakePic:width " + width + " height :" + height);

    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        // A null face array logs an empty count instead of throwing.
        log("onFaceDetection:  " + ((faces == null) ? "" : faces.length));
    }

    @Override
    public void onCameraError(int cameraId, Exception e) {
        log("onTakePic:onCameraError " + cameraId+"   :"+e.toString() );

        String msg = e.getMessage();
        // A "not found" error is only logged. Any other error, including one with a null message,
        // posts the event.
        if (msg != null && msg.contains("not found")) {

        } else {
            EventBus.getDefault().post(new   EventCameraError());

        }
    }
}
