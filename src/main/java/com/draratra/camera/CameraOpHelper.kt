/*
 * Wraps the CameraManager singleton so that callers pick a camera with a front flag instead of an
 * id. The cameraIds array maps front to index 0 and the other camera to index 1. Every method
 * looks up its id through getCameraId when it is called, so after switcCameraId swaps the mapping,
 * all later calls reach the other camera. Removing or clearing listeners schedules a check five
 * seconds later on the main looper. That check releases the camera only if it is still previewing
 * and has no listeners left.
 */
package com.draratra.camera

import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.View

class CameraOpHelper {

    var cameraIds = arrayOf(0, 1)

    /**
     * Configures both ids with the same preview size and a null third argument, calling
     * init(context) before each configuration.
     */
    fun initCameraPer(context: Context, perviewSize: Point) {

        CameraManager.getInstance().init(context)
            .initCameraConfig(cameraIds[0], perviewSize,null)
        CameraManager.getInstance().init(context)
            .initCameraConfig(cameraIds[1], perviewSize,null)
    }

    /**
     * Returns this so calls can chain: for example, switcCameraId(true).startPerview(true)
     * previews id 1.
     */
    fun switcCameraId(switchId: Boolean): CameraOpHelper {
        if (switchId) {
            cameraIds = arrayOf(1, 0)
        } else {
            cameraIds = arrayOf(0, 1)
        }
        return this
    }

    @JvmOverloads
    fun switchCameraPerviewView(view: View,front: Boolean ,IsMirror:Boolean=false) {
        CameraManager.getInstance().switchPerviewView(getCameraId(front), view,IsMirror)
    }

    fun getCameraId(front: Boolean): Int {
        return if (front) cameraIds[0] else cameraIds[1]
    }

    fun addCameraListener(front: Boolean, cameraListener: CameraListener) {
        CameraManager.getInstance().addExterCameraListener(getCameraId(front),cameraListener)
    }

    fun removeCameraListener(front: Boolean, cameraListener: CameraListener?) {
        if(cameraListener!=null){
            CameraManager.getInstance()
                .reMoveExterCameraListener(getCameraId(front),cameraListener)
        }
        // This idle check runs even when the listener is null, so passing null only schedules a
        // possible release.
        if (isPerviewIng(getCameraId(front))
            && listenerSize(getCameraId(front)) == 0
        ) {
            delyCloseCamera(front)
        }
    }

    fun clearCameraListener(front: Boolean) {
        CameraManager.getInstance().clearCameraListener(getCameraId(front))
        delyCloseCamera(front)
    }

    fun listenerSize(cameraId: Int): Int {
        return CameraManager.getInstance().getOrCreateHelperWithId(cameraId).listerNerSize()
    }

    /**
     * The condition is checked again when the task runs, so a listener added within the 5000 ms
     * keeps the camera open; each call posts its own task.
     */
    private fun delyCloseCamera(front: Boolean) {
        Handler(Looper.getMainLooper())
            .postDelayed({
                // getCameraId is evaluated when the task runs, so a swap made during the delay
                // changes which id is checked and released.
                if (isPerviewIng(getCameraId(front))
                    && listenerSize(getCameraId(front)) == 0
                ) {
                    releaseCamera(front)
                }
            }, 5000)
    }

    fun isPerviewIng(front: Boolean): Boolean {
        return isPerviewIng(getCameraId(front))
    }

    private fun isPerviewIng(cameraId: Int): Boolean {
        return CameraManager.getInstance()
            .getOrCreateHelperWithId(cameraId).isPerviewIng()
    }

    fun releaseCamera(front: Boolean) {
        CameraManager.getInstance().releaseCamera(getCameraId(front))
    }

    fun startPerview(front: Boolean) {
        CameraManager.getInstance().perviewCamera(getCameraId(front))
    }
    fun stopPerview(front: Boolean) {
        CameraManager.getInstance().stopPerview(getCameraId(front))
    }
    fun takePic(front: Boolean) {
        CameraManager.getInstance().takePic(getCameraId(front))
    }

    fun switchOreation(oriation: Int, front: Boolean) {
        CameraManager.getInstance().switchOreation(oriation,getCameraId(front))
    }

    fun getCameraOri(oriation: Int, front: Boolean): Int {
        return CameraManager.getInstance().getCameraOri(oriation,getCameraId(front))
    }

    companion object {

        /**
         * A single instance is created eagerly with the companion and shared by every caller of
         * instance().
         */
        private val instance = CameraOpHelper()

        @JvmStatic
        fun instance(): CameraOpHelper {
            return instance
        }
    }

}
