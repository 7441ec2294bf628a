/*
 * Eagerly created singleton that registers with the default EventBus when the class loads. On
 * every camera error event it cuts power through ShutReboot's GPIO power shutdown.
 */
package com.pririrex.tailbox.device.camera;

import com.pririrex.tailbox.device.boot.ShutReboot;
import com.draratra.event.EventCameraError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CameraErrorLister {
    /**
     * Creating this instance performs the registration, so the handler is live once the class is
     * first used, for example through getInstance.
     */
    private static CameraErrorLister errorLister = new CameraErrorLister();

    private CameraErrorLister() {
        EventBus.getDefault().register(this);
    }

    public static CameraErrorLister getInstance() {
        return errorLister;
    }


    @Subscribe
    public void onCameraEvent(EventCameraError eventCameraError) {
        ShutReboot.getInstance().powerShutdown();
    }

}
