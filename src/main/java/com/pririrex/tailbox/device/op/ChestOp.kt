/*
 * Runs one chest-opening attempt. It refuses when the chest is blocked, shows a countdown dialog,
 * builds a chest from the factory for the given type and opens it. Each IChestOpenCall event then
 * updates the dialog, speaks a prompt, writes to the lock log and reports to the host through
 * ChestOpCall. Success is posted to the UI thread without delay. Failure is delivered only after
 * backTime seconds, so the failure text stays on screen first. The handlers share iChest and
 * chestDialog, which openChest sets before the first event can arrive.
 */
package com.pririrex.tailbox.device.op

import android.content.Context

import com.pririrex.tailbox.app.config.AppConfig
import com.pririrex.tailbox.device.FactoryType
import com.pririrex.tailbox.device.chest.infa.IChest
import com.pririrex.tailbox.device.chest.infa.call.IChestOpenCall
import com.pririrex.tailbox.device.factory.ChestFactoryCreater
import com.pririrex.tailbox.log.ChestLuckLogHalper
import com.pririrex.tailbox.ui.custom.dialog.ChestDialog
import com.torrozo.tailbox.db.dao.BascSettingInfoDao
import com.torrozo.tailbox.helper.TextSpeak
import com.draratra.logger.log.Logger
import com.draratra.mvplibrary.utils.RxUtils
import com.draratra.utilslib.data.Obj
import com.draratra.utilslib.ui.ToastTools

//打开过程控制

class ChestOp(var context: Context?, var factory: FactoryType<*>, var call: ChestOpCall) {
    internal var iChest: IChest? = null
    private var chestDialog: ChestDialog? = null
    /**
     * When true, a successful lock release counts as the finished operation without waiting for
     * the door sensor, and the attempt is then ended through cancel().
     */
    var onlyOpenLuck = false
    /**
     * When false, no dialog is created, chestDialog stays null and every dialog update below is
     * skipped.
     */
    var hvDialog = true
    /**
     * Seconds a failure message stays shown before onChestFailed is delivered; 3 gives a 3000 ms
     * delay in callOpFailed.
     */
    var backTime = 3 //失败返回时间

    fun openChest() {
        if (AppConfig.isBlockChest()) {
            ToastTools.showShort("封柜中禁止操作。")
            call.onChestCancel()
            return
        }

        // time unit 2 means minutes
        val time = BascSettingInfoDao.getInstance().openDoorTimeOut * if (AppConfig.chestTimeUnit == 2) 60 else 1
        showChestDialog(time)
        iChest = ChestFactoryCreater.createFactory<com.pririrex.tailbox.device.factory.IChestFactory<*>>(factory).pruductChest()
        TextSpeak.speak("请稍后！")
        // The same callback object is handed to waitDoorOpen later, so lock events and door-sensor
        // events all land in these handlers.
        iChest?.open(object : IChestOpenCall {
            override fun onTimeOut() {
                Logger.e("onTimeOut")

                iChest?.cancel()
                updataDialog("开锁失败", backTime)
                callOpFailed(backTime)

                ChestLuckLogHalper.log("提示开门超时")
                TextSpeak.speak("开锁失败，请重试！")
            }

            override fun onLuckOpend(opend: Boolean, msg: String) {
                if (opend) {
                    ChestLuckLogHalper.log("onOpend " + opend + " 请手动开门")

                    if (onlyOpenLuck) {
                        callOpNext()
                        cancel()
                    } else {
                        // After the lock releases, this starts door monitoring with this callback
                        // and restarts the dialog countdown from the chest's own timeOut.
                        iChest?.waitDoorOpen(this)
                        iChest?.let {
                            val time = it.timeOut
                            updataDialog("请手动开门", time)
                        }
                        ChestLuckLogHalper.log("锁具开启 ，提示请手动开门")

                        TextSpeak.speak("锁已打开,请手动开门！")
                    }
                } else {
                    ChestLuckLogHalper.log("开锁失败 $msg")
                    Logger.e("开锁失败 ")
                    iChest?.cancel()
                    updataDialog("开锁失败", backTime)
                    callOpFailed(backTime)
                    TextSpeak.speak("开锁失败，请重试！")
                }
            }

            override fun onDoorOpend() {
                Logger.e("onDoorOpend  门磁开启 跳转界面")
                ChestLuckLogHalper.log("门磁开启  准备跳转界面")
                iChest?.cancel()
                cancelChestDialog()
                TextSpeak.speak("门已开启")
                callOpNext()
            }

            override fun onPoleTurnOff() {
                Logger.e("onPoleTurnOff   门磁未开启状态下 关闭锁杆 退到主界面")
                ChestLuckLogHalper.log("门磁未开启状态下 关闭锁杆 准备退到主界面")

                iChest?.cancel()
                updataDialog("锁杆关闭", backTime)
                callOpFailed(backTime)
                TextSpeak.speak("锁杆关闭！")
            }

            override fun onChestClose() {
                Logger.e("onChestClose  锁已关闭   返回")
                ChestLuckLogHalper.log("锁已关闭   返回")
                iChest?.cancel()
                TextSpeak.speak("锁已关闭")
                updataDialog("锁已关闭", backTime)
                callOpFailed(backTime)
            }

            override fun onPoleTurnOn() {
                Logger.e("主锁杆开启 暂停计时 ")
                ChestLuckLogHalper.log("主锁杆开启 暂停计时")
                TextSpeak.speak("请开启柜门！")
                // The pole is open, so the host's timeout is paused and the dialog countdown is
                // hidden rather than left to expire.
                callPauseTimeOut()

                RxUtils.runOnui(Runnable {
                    updateDialogTitel("请开启柜门")
                    hideDialogTimeCount()
                })
            }
        })

    }

    internal fun callPauseTimeOut() {
        RxUtils.runOnui(Runnable { call.onPauseTimeOut() })
    }

    internal fun callOpNext() {
        RxUtils.runOnui(Runnable { call.onChestOpend() })
    }

    internal fun callOpFailed(time: Int) {
        // Waits time*1000 ms on the delay scheduler and then posts to the UI thread, so the host
        // hears of a failure only after the dialog has shown it.
        RxUtils.delyRun(Runnable { RxUtils.runOnui(Runnable { call.onChestFailed() }) }, time * 1000L)
    }

    /**
     * Title and countdown are changed in one UI post, so they always update together.
     */
    internal fun updataDialog(titel: String, timeout: Int) {
        RxUtils.runOnui(Runnable {
            updateDialogTitel(titel)
            updateTimeOut(timeout)
        })
    }

    internal fun updateDialogTitel(titel: String) {
        if (Obj.notNULL(chestDialog)) {
            chestDialog!!.updateDialogTitel(titel)
        }
    }

    internal fun hideDialogTimeCount() {
        if (Obj.notNULL(chestDialog)) {
            chestDialog!!.hideDialogTimeCount()
        }
    }

    private fun updateTimeOut(timeOut: Int) {
        if (Obj.notNULL(chestDialog)) {
            chestDialog!!.updateTimeOut(timeOut)
        }
    }

    private fun showChestDialog(time: Int) {
        if (!hvDialog) {
            return
        }
        // Dismisses any earlier dialog before its reference is replaced, so at most one dialog
        // from this object stays on screen.
        cancelChestDialog()
        val context = this.context ?: return
        chestDialog = ChestDialog(context, time, object : ChestDialog.DialogCall {
            override fun onDismiss() {

            }

            // Returns true to refuse the cancel while the lock is being driven or the pole is
            // open. Returns false only after the chest is stopped and onChestCancel has been
            // reported.
            override fun onCancelClick(): Boolean {
                ChestLuckLogHalper.log("onCancelClick 点击取消 " + iChest.toString())
                if (iChest!!.isOpDev) {
                    TextSpeak.speak("开锁执行中，请勿取消")
                    return true
                }

                if (isPoleOen()) {
                    TextSpeak.speak("锁杆已开启,请勿取消")
                    return true
                }
                iChest?.cancel()
                callOpCancel()
                return false
            }
        })
        chestDialog!!.show()
    }

    private fun callOpCancel() {
        call.onChestCancel()
    }

    internal fun cancelChestDialog() {
        if (Obj.notNULL(chestDialog)) {
            chestDialog!!.dismiss()
        }
    }

    /**
     * Stops the chest, closes the dialog and reports onChestCancel directly on the calling thread.
     */
    fun cancel() {
        iChest?.cancel()
        cancelChestDialog()
        callOpCancel()
    }

    fun isPoleOen(): Boolean {
        val openStatus = iChest?.openStatus()
        // Any status above 4 counts as the pole being open; 5 gives true, 4 gives false.
        return openStatus!! > 4
    }

    /**
     * The class posts onPauseTimeOut, onChestOpend and onChestFailed to the UI thread. It calls
     * onChestCancel directly from openChest's blocked path, the dialog cancel button and cancel().
     */
    interface ChestOpCall {
        fun onPauseTimeOut()

        fun onChestOpend()

        fun onChestFailed()

        fun onChestCancel()
    }
}
