/*
 * Wraps a zcapi device-control object for reboot, silent APK install, screenshots, shell commands,
 * GPIO, LCD, status bar, clock and shutdown. init must run first. Until then zcApi is null and
 * every wrapper does nothing: string getters return an empty string and readGpio returns 0. Each
 * method copies zcApi into a local before the null check, so the checked and the called object are
 * the same.
 */
package com.draratra.aland_public_module.os

import android.content.Context
import com.dallaria.zcapi
import java.util.Calendar

object OsHelper {
    const val gpioGroup_O: Char = 'O'

    const val gpioNum_1 = 1
    const val gpioNum_2 = 2
    const val gpioNum_3 = 3
    const val gpioNum_4 = 4


    var zcApi: zcapi? = null


    fun init(context: Context) {

        zcApi = zcapi()
        // Passes the application context, so the object keeps no reference to an Activity handed
        // to init.
        zcApi!!.getContext(context.applicationContext)

    }


    fun reboot() {
        val api = zcApi
        if (null != api) {
            api.reboot()
        }
    }

    fun quietInstallApk(path: String?) {
        val api = zcApi
        if (null != api) {
            api.InstallApk(path, true)

        }
    }

    fun screenshot(path: String?, name: String?){
        val api = zcApi
        if (null != api) {
            api.screenshot(path, name)

        }
    }

    fun exeShell(cmd:String?){
        val api = zcApi
        if (null != api) {
            api.execShellCmd(cmd)

        }
    }


    fun getBuildModel(): String {
        val api = zcApi
        return if (null != api)
            api.buildModel
        else ""

    }

    fun getBuildSerial(): String {
        val api = zcApi
        return if (null != api)
            api.buildSerial
        else ""
    }

    fun getEthMacAddress(): String {
        val api = zcApi
        return if (null != api)
            api.ethMacAddress
        else ""
    }

    fun getWifiMacAddress(): String {
        val api = zcApi
        return if (null != api)
            api.wifiMacAddress
        else ""

    }

    fun readGpio(group: Char, num: Int): Int {
        val api = zcApi
        return if (null != api)
            api.readGpio(group, num)
        else
        {
            0
        }
    }

    fun setMulSelGpio(group: Char, num: Int,input:Boolean) {//setmulselgpio gpiochar   number mside value
        val api = zcApi
        if (null != api){
            // Inverted mapping: input true sends 0 and input false sends 1.
            api.setMulSelGpio(group, num,if (!input){1}else 0)
        }
    }

    fun writeGpio(group: Char, num: Int, hight: Boolean) {
        // Always sets the pin's mode value to 1 (input=false) before writing, so the pin is
        // configured on every write. hight true then writes 1 and false writes 0.
        setMulSelGpio(group, num,false)
        val api = zcApi
        if (null != api){
            api.writeGpio(group,num,if (hight){1}else{0})
        }

    }

    fun setLcdOnOff(on:Boolean){
        val api = zcApi
        if (null != api){
            api.setLcdOnOff(on)
        }
    }

    fun setSystemTime(time: Long) {
        val c = Calendar.getInstance()
        c.timeInMillis = time
        // Calendar.MONTH counts from 0, hence the +1, so a month index of 2 is sent as 3. Only
        // year, month, day, hour and minute are passed, in the default time zone, so seconds and
        // milliseconds are dropped.
        var arr = intArrayOf(c.get(Calendar.YEAR),c.get(Calendar.MONTH)+1,c.get(Calendar.DAY_OF_MONTH),c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE))
        val api = zcApi
        if (null != api){
            api.setSystemTime(arr)
        }
    }

    fun setStatusBar(canUse: Boolean) {
        val api = zcApi
        if (null != api){
            api.setStatusBar(canUse)
        }
    }

    fun setGestureStatusBar(canUse: Boolean) {
        val api = zcApi
        if (null != api){
            api.setGestureStatusBar(canUse)
        }
    }

    fun execShell(cmd:String?){
        val api = zcApi
        if (null != api){
            api.execShellCmd(cmd)
        }
    }

    /**
     * Sets the adb TCP port property to 5555 to enable it or -1 to disable it. adbd is then
     * stopped and started, in that order, so it picks up the new value.
     */
    fun switchDebug(ok: Boolean) {
        if (ok){
            execShell("setprop service.adb.tcp.port 5555")
        }else{
            execShell("setprop service.adb.tcp.port -1")
        }
        execShell("stop adbd")
        execShell("start adbd")
    }



    fun shutDown() {
        val api = zcApi
        if (null != api){
            api.shutDown()
        }
    }


}
