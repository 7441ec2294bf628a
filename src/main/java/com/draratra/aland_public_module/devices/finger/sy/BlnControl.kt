/*
 * Shows a temporary red or green flash and then puts the light back into the white breathing
 * pattern. Each call sends the flash package at once. It then schedules the wait_breathe package
 * through RxUtils.delyRun after recoverTime. The optional ControlBLNCall goes only with that
 * second, restoring command, so it reports on the return to breathing rather than on the flash.
 */
package com.draratra.aland_public_module.devices.finger.sy

import com.torrirel.rb_fingler_library.serial.callback.ControlBLNCall
import com.draratra.aland_public_module.devices.finger.RbFinglerHelper
import com.draratra.mvplibrary.utils.RxUtils

object BlnControl {
    fun redFlash(recoverTime: Int){
        redFlash(recoverTime, null)
    }
    fun redFlash(recoverTime: Int, over: ControlBLNCall?){
     RbFinglerHelper.instance().contrilBLN(Bln.createBLNPackage(BLNType.red_flash))
        RxUtils.delyRun(Runnable {
            RbFinglerHelper.instance().contrilBLN(Bln.createBLNPackage(BLNType.wait_breathe),over);
        },recoverTime)
    }

    fun greenFlash(recoverTime: Int) {
        greenFlash(recoverTime, null)
    }
    fun greenFlash(recoverTime:Int,over: ControlBLNCall?) {
        RbFinglerHelper.instance().contrilBLN(Bln.createBLNPackage(BLNType.green_falsh))
        RxUtils.delyRun(Runnable {
            RbFinglerHelper.instance().contrilBLN(Bln.createBLNPackage(BLNType.wait_breathe),over);
        },recoverTime)
    }
}
