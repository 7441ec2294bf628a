package com.pririrex.tailbox.ui.fragment

import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.pririrex.dw_library.DwLuckHelper
import com.pririrex.dw_library.funs.bean.LockStatusResult
import com.pririrex.dw_library.funs.bean.SetBackLockTimeResult
import com.pririrex.dw_library.funs.call.GetLockListCall
import com.pririrex.dw_library.funs.call.InitLockCall
import com.pririrex.dw_library.funs.call.QueryLuckStatusCall
import com.pririrex.dw_library.funs.call.SetBackLuckTimeCall
import com.pririrex.tailbox.R
import com.pririrex.tailbox.app.App
import com.pririrex.tailbox.app.config.AppConfig
import com.pririrex.tailbox.bean.eventbean.EventSettingChange
import com.pririrex.tailbox.bean.eventbean.EventThemeChange
import com.pririrex.tailbox.db.bean.FaceSettingInfo
import com.pririrex.tailbox.db.bean.StyleSettingInfo
import com.pririrex.tailbox.db.dao.StyleSettingInfoDao
import com.pririrex.tailbox.device.FactoryType
import com.pririrex.tailbox.helper.DialogHelper
import com.pririrex.tailbox.mvp.persenter.MainActivityPersenter
import com.peltelin.doglib.DogLauncherHelper
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.torrozo.tailbox.db.bean.BascSettingInfo
import com.torrozo.tailbox.db.bean.WarningSettingInfo
import com.torrozo.tailbox.plugIn.theme.base.ThemeLoader
import com.draratra.aland_public_module.devices.finger.FinglerType
import com.draratra.biofinglerlibrary.BioVenHelper
import com.draratra.logger.log.Logger
import com.draratra.utilslib.ui.ToastTools
import org.angmarch.views.NiceSpinner
import org.greenrobot.eventbus.EventBus

/**
 * 配置dialog
 */
class SettingDialog : Fragment() {

    private inner class DwLockListCall : GetLockListCall() {
        override fun onSuccess(strings: Array<String>) {
            super.onSuccess(strings)
            // Only the first lock in the returned list is checked. An empty list goes straight to
            // the "choose this lock anyway" prompt.
            if (strings.isNotEmpty()) {
                DwLuckHelper.getInstance().queryLuckStatus(strings[0], object : QueryLuckStatusCall() {
                    override fun onSuccess(luckStatusResult: LockStatusResult) {
                        super.onSuccess(luckStatusResult)
                        // The status reply may arrive off the main thread. Dismissing the wait
                        // dialog and touching views must run on the UI thread.
                        activity!!.runOnUiThread {
                            cancelWaitdialog()
                            // An initState of "0" sends this lock into initialisation with its
                            // lock id. Any other value counts as ready: the host button is
                            // refreshed and the chest type is saved.
                            if ("0" == luckStatusResult.initState) {
                                showInputLockHost(luckStatusResult.lockid)
                            } else {
                                // 成功进入使用界面
                                TipDialog.show(activity, "锁具检查完毕", TipDialog.TYPE.SUCCESS)
                                    .show()
                                showDwHostButton()
                                // A failure in setterBsHost is caught so the chest type below is
                                // still saved.
                                try {
                                    MainActivityPersenter.setterBsHost()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // 更新锁具类型
                                val settingInfo = bascSettingInfoDao!!.settingInfo
                                // The chest type comes from the spinner's selection at the moment
                                // the reply arrives, not from when the check started.
                                settingInfo.chestType = getChestType(
                                    requireView().findViewById<NiceSpinner>(R.id.np_luck_type)
                                        .selectedIndex
                                )
                                bascSettingInfoDao!!.changeSetting(settingInfo)
                            }
                        }
                    }

                    override fun onFaile(s: String) {
                        super.onFaile(s)
                        showMessageDialog("获取锁具状态失败,是否选择此锁具")
                    }

                    override fun onTimeOut() {
                        super.onTimeOut()
                        showMessageDialog("获取锁具状态超时,是否选择此锁具")
                    }
                })
            } else {
                showMessageDialog("未找到相应锁具，是否选择此锁具")
            }
        }

        /**
         * A failed or timed-out lock list query still lets the user keep the lock through the
         * prompt.
         */
        override fun onFaile(s: String) {
            super.onFaile(s)
            showMessageDialog("锁具检查失败，是否选择此锁具")
        }

        override fun onTimeOut() {
            super.onTimeOut()
            showMessageDialog("锁具检查超时，是否选择此锁具")
        }

    }

    private class DwHostCall : DialogHelper.HostCall<SettingDialog>() {
        override fun onCancel() {

        }

        override fun onHost() {

        }

    }

    /**
     * 锁具类型
     */
    private fun getChestType(selectedIndex: Int): Int {
        // Index 1 maps to dwChest. Index 0 and any other value, including -1, fall back to
        // luckChest.
        return when (selectedIndex) {
            0 -> {
                FactoryType.luckChest.id
            }
            1 -> {
                FactoryType.dwChest.id
            }

            else -> {
                FactoryType.luckChest.id
            }
        }
    }

    /**
     * Holds the fragment through LockSelect, so the button listener calls back into this dialog
     * instance.
     */
    private class ConnectDwlockClick constructor(private val select: LockSelect) :
        OnDialogButtonClickListener {
        override fun onClick(baseDialog: BaseDialog?, v: View?): Boolean {
            select.settingDialog.connectDwlock()
            return false
        }

    }

    private class LockSelect constructor(
        val settingDialog: SettingDialog
    )

    private class SelectLastChestClick constructor(private val select: LockSelect) :
        OnDialogButtonClickListener {
        override fun onClick(baseDialog: BaseDialog?, v: View?): Boolean {
            select.settingDialog.selectLastChest()
            return false
        }

    }

    /**
     * The wait dialog is created on first use. Its dismiss listener calls setterBsHost every time
     * it closes, on top of the explicit calls on the success paths.
     */
    private val waitdialog by lazy {
        BootstrapWaitingSettingDialog(activity).apply {
            setOnDismissListener {
                MainActivityPersenter.setterBsHost()
            }
        }
    }

    private fun cancelWaitdialog() {
        waitdialog?.doDismiss()
    }

    private inner class InitSuccessTask : Runnable {
        override fun run() {
            cancelWaitdialog()
            TipDialog.show(activity, "初始化成功", TipDialog.TYPE.SUCCESS)
                .show()
            showDwHostButton()
        }
    }

    private inner class InitTimeoutTask : Runnable {
        override fun run() {
            cancelWaitdialog()
            showMessageDialog("初始化锁具超时，是否选择此锁具")
        }
    }

    /**
     * 询问是否选择此锁具
     *
     * @param tip
     */
    private fun showMessageDialog(tip: String) {
        activity!!.runOnUiThread {
            MessageDialog.build(activity)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTitle("提示")
                .setMessage(tip)
                .setOkButton("选择此锁") { baseDialog, v ->
                    // 选择链接
                    DwLuckHelper.getInstance().currentLockId = DwLuckHelper.getInstance().finalLockId
                    showDwHostButton()
                    MainActivityPersenter.setterBsHost()
                    baseDialog.doDismiss()
                    false
                }.setCancelButton("取消") { baseDialog, v ->
                DwLuckHelper.getInstance().currentLockId = null
                showDwHostButton()
                MainActivityPersenter.setterBsHost()
                baseDialog.doDismiss()
                false
            }.show()
        }


    }

    private inner class InitFailTask : Runnable {
        override fun run() {
            cancelWaitdialog()
            showMessageDialog("初始化锁具失败，是否选择此锁具")
        }
    }

    /**
     * The host button is shown exactly when currentLockId is non-null. Call this after every
     * change to currentLockId so the layout stays in step.
     */
    fun showDwHostButton() {
        val contentView = activity!!.findViewById<FrameLayout>(R.id.layout_dw_host)
        if (null != DwLuckHelper.getInstance().currentLockId) {
            contentView.visibility = View.VISIBLE
        } else {
            contentView.visibility = View.GONE
        }
    }

    /**
     * set locak info
     *
     * @param id
     */
    private fun showInputLockHost(id: String) {

        activity!!.runOnUiThread {

            // The warning tip stays visible while initLock runs. The success, failure and timeout
            // tasks each dismiss the wait dialog first.
            TipDialog.show(activity, "正在初始化", TipDialog.TYPE.WARNING) // 显示时直接触发显示
            DwLuckHelper.getInstance().initLock(
                (id),
                AppConfig.DW_API_HOST,
                (AppConfig.DW_API_KEY),
                object : InitLockCall() {
                    override fun onSuccess() {
                        super.onSuccess()
                        // Each result is posted to the UI thread because the tasks show dialogs
                        // and change view visibility.
                        activity!!.runOnUiThread(InitSuccessTask())

                    }

                    override fun onFaile(reason: String?) {
                        super.onFaile(reason)
                        activity!!.runOnUiThread(InitFailTask())
                    }

                    override fun onTimeOut() {
                        super.onTimeOut()
                        activity!!.runOnUiThread(InitTimeoutTask())
                    }

                })
        }
    }


    private inner class StylePushTask(private val info: StyleSettingInfo) : Runnable {
        override fun run() {
            // The style is written before the theme is selected. Any read of the stored style made
            // during selection therefore sees the new value.
            StyleSettingInfoDao.getInstance().changeSetting(info)
            ThemeLoader.getInstance().selectTheme(App.getSelectTheme())
            // The theme-change event is posted before the generic settings event with code 3.
            EventBus.getDefault().post(EventThemeChange())
            Logger.e(styleSettingInfoDao!!.queryAll().toString())
            EventBus.getDefault()
                .post(EventSettingChange(3))
            activity!!.runOnUiThread {
                ToastTools.showShort(
                    activity!!.applicationContext,
                    "保存成功"
                )
            }
        }
    }

    private inner class BasicPushTask(private val info: BascSettingInfo) : Runnable {
        override fun run() {
            // The stored settings are read before the write, so the event posted below carries the
            // previous values alongside the new ones.
            val oldInfo = bascSettingInfoDao!!.settingInfo
            bascSettingInfoDao!!.changeSetting(info)

            // 设置回锁时间
            if (info.chestType == FactoryType.dwChest.id) {
                // 设置回锁时间
                DwLuckHelper.getInstance()
                    .setBackLuckTime(info.dwChestBackTime, object : SetBackLuckTimeCall() {
                        override fun onSuccess(setBackLockTimeResult: SetBackLockTimeResult) {
                            super.onSuccess(setBackLockTimeResult)
                            Logger.e("设置回锁时间成功:$setBackLockTimeResult")
                        }

                        override fun onFaile(s: String) {
                            super.onFaile(s)
                            Logger.e("设置回锁时间失败:$s")
                        }

                        override fun onTimeOut() {
                            super.onTimeOut()
                            // A timeout is handled as a failure with the reason "timeOut", so both
                            // outcomes share one log line.
                            onFaile("timeOut")
                        }
                    })
            }
            // Choosing the bio finger type opens the BioVenHelper right after saving.
            if (info.finglerType == FinglerType.bio_fingler.type) {
                BioVenHelper.getInstance().open(null)
            }
            activity!!.runOnUiThread {
                ToastTools.showShort(
                    activity!!.applicationContext,
                    "保存成功"
                )
            }
            Logger.e(bascSettingInfoDao!!.queryAll().toString())
            // Event code 0 marks basic settings. Faces use 1, warnings 2 and styles 3, so
            // listeners can tell which group changed.
            EventBus.getDefault()
                .post(EventSettingChange(0, oldInfo))
        }
    }

    private fun connectDwlock(){
        // The wait dialog stays up until a status reply or an init task dismisses it.
        DialogHelper.showWaitDialog(activity)
        DwLuckHelper.getInstance().queryLockList(AppConfig.DW_API_HOST, AppConfig.DW_API_KEY, DwLockListCall())
    }

    private fun selectLastChest() {
        DialogHelper.showWaitDialog(activity)
        // Failure and timeout here reuse the initialisation tasks. The user gets the same "choose
        // this lock anyway" prompt as when init fails.
        DwLuckHelper.getInstance().queryLuckStatus(object : QueryLuckStatusCall() {
            override fun onSuccess(luckStatusResult: LockStatusResult?) {
                super.onSuccess(luckStatusResult)
                activity!!.runOnUiThread {
                    cancelWaitdialog()
                    if ("0" == luckStatusResult!!.initState) {
                        showInputLockHost(luckStatusResult!!.lockid)
                    } else {
                        // 成功进入使用界面
                        TipDialog.show(activity, "锁具检查完毕", TipDialog.TYPE.SUCCESS)
                            .show()
                        showDwHostButton()
                        try {
                            MainActivityPersenter.setterBsHost()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // 更新锁具类型
                        val settingInfo = bascSettingInfoDao!!.settingInfo
                        settingInfo.chestType = getChestType(
                            requireView().findViewById<NiceSpinner>(R.id.np_luck_type)
                                .selectedIndex
                        )
                        bascSettingInfoDao!!.changeSetting(settingInfo)
                    }
                }
            }

            override fun onFaile(reason: String?) {
                super.onFaile(reason)
                activity!!.runOnUiThread(InitFailTask())
            }

            override fun onTimeOut() {
                super.onTimeOut()
                activity!!.runOnUiThread(InitTimeoutTask())
            }
        })
    }

    private object DogCheckListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
            // The dog setting is always stored. The launcher check is only started or removed when
            // AppConfig.test is false.
            AppConfig.setDogOpen(isChecked)
            if (!AppConfig.test) {
                if (isChecked)
                    DogLauncherHelper.getInstance().startCheck()
                else
                    DogLauncherHelper.getInstance().removeCheck()
            }
        }

    }
    private inner class FacePushTask(private val info: FaceSettingInfo) : Runnable {
        override fun run() {
            faceSettingInfoDao!!.changeSetting(info)
            activity!!.runOnUiThread {
                ToastTools.showShort(
                    activity!!.applicationContext,
                    "保存成功"
                )
            }
            Logger.e(faceSettingInfoDao!!.queryAll().toString())
            EventBus.getDefault()
                .post(EventSettingChange(1))
        }

    }


    private inner class WarningPushTask(private val info: WarningSettingInfo) : Runnable {
        override fun run() {
            warningSettingInfoDao!!.changeSetting(info)
            activity!!.runOnUiThread {
                ToastTools.showShort(
                    activity!!.applicationContext,
                    "保存成功"
                )
            }
            EventBus.getDefault().post(EventSettingChange(2))
        }

    }

}
