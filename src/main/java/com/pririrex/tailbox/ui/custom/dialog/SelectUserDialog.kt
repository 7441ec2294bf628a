/*
 * Shows a modal dialog that lists the users from a map so one can be picked, and closes it on its
 * own when a countdown runs out. show() inflates the layout, speaks the title, sizes the dialog by
 * user count, builds the list through perpareListView and perpareUsers, wires the buttons, then
 * starts the timer. Confirm opens a ConfirmAgainDialog, and the pick goes out through
 * SelectDialogCall only after that second yes. startTimer, cancelTimer and dismiss share
 * dialogHelper and timeCountDown, and startTimer needs the dialog and view that show() creates.
 */
package com.pririrex.tailbox.ui.custom.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pririrex.tailbox.R
import com.pririrex.tailbox.db.bean.UserInfo
import com.pririrex.tailbox.db.dao.UserInfoDao
import com.pririrex.tailbox.ui.adapter.SelectUserAdapter
import com.pririrex.tailbox.ui.adapter.SelectUserAdapter.UserInfoBean
import com.pririrex.tailbox.utils.CountDown
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao
import com.torrozo.tailbox.helper.AutoDismissDialogHelper
import com.torrozo.tailbox.helper.TextSpeak
import com.draratra.aland_public_module.plugs.dialog.AlandDialogHelper
import com.draratra.logger.log.Logger
import com.draratra.mvplibrary.utils.RxUtils
import com.draratra.utils.DisplayUtil
import com.draratra.utilslib.data.Obj
import com.draratra.utilslib.list.MapUtil
import com.draratra.utilslib.ui.DialogUtils

class SelectUserDialog(
        var context: Context,
        var bordId: Int,
        var userInfoMap: Map<String, UserInfo>,
        var userInfo: UserInfo,
        var mTime: Int,
        var call: SelectDialogCall,
        var lifecycle: Lifecycle
) {
    /**
     * Read by againConfirm: if it is below 20 when confirm is pressed, the timer is restarted with
     * 20 seconds.
     */
    var currentTime = 0
    private var dialogHelper: AutoDismissDialogHelper? = null
    private var dialog: Dialog? = null
    private var view: View? = null
    private var timeCountDown: CountDown? = null
    var confirmAgainDialog: ConfirmAgainDialog? = null

    fun show() {
        // When the check holds, nothing is inflated or shown, so dialog and view stay null.
        if (Obj.isNULL(userInfoMap)) {
            return
        }
        view = View.inflate(context, R.layout.dialog_content_select_user_, null)
        val textView = view?.findViewById<View>(R.id.tv_titel) as TextView
        TextSpeak.speak(textView.text.toString())
        // The dialog is 320dp wide and its height comes from getDialogDp. For example, 3 users
        // give 250 + 3 × 50 = 400dp.
        dialog = AlandDialogHelper().createAndShowDialog(context, DisplayUtil.Dp2Px(context, 320f), DisplayUtil.Dp2Px(context, getDialogDp(userInfoMap.size)), view)
        dialog?.setCancelable(false)
        val selectUserAdapter = perpareListView(context, bordId, userInfoMap, userInfo, view)
        // The adapter's selectUser is read when the button is clicked, so it reflects the row
        // chosen at that time.
        view?.findViewById<View>(R.id.bt_confirm)?.setOnClickListener { v: View? -> againConfirm(selectUserAdapter.selectUser) }
        view?.findViewById<View>(R.id.bt_cancel)?.setOnClickListener { v: View? -> dismiss() }
        // This runs after the dialog exists, because autoDismissDialog is given that dialog
        // instance.
        startTimer()
    }

    fun cancelTimer() {
        if (Obj.notNULL(dialogHelper)) {
            dialogHelper!!.cancel()
        }
        cancelDownCount()
    }

    fun startTimer() {
        // mTime is in seconds and is turned into milliseconds here. For example, 30 becomes 30000.
        dialogHelper = AutoDismissDialogHelper.getInstance().autoDismissDialog(dialog, mTime * 1000L)
        dialogHelper?.setOnDismissListener { dialog: DialogInterface? ->
            if (Obj.notNULL(call)) {
                call.onDismiss()
            }
        }
        timeCountDown = CountDown()
        // The visible count starts at mTime - 1 with an "s" suffix and is bound to the lifecycle.
        // view!! requires show() to have run first.
        timeCountDown!!.startDownCount(view!!.findViewById(R.id.tv_time), mTime - 1, "s", lifecycle)
    }

    private fun againConfirm(selectUser: UserInfoBean) {
        // Only the local value is raised; the stored currentTime is left as is
        var currentTime = this.currentTime
        // The timer is restarted with 20 seconds so there is time for the second confirmation.
        // mTime stays 20 for any later startTimer call.
        if (currentTime < 20) {
            cancelTimer()
            mTime = 20
            startTimer()
            currentTime = 20
        }
        // The confirmation countdown starts one below the local value. For example, a raised value
        // of 20 gives 19.
        confirmAgainDialog = ConfirmAgainDialog(context, selectUser.userInfo, currentTime - 1, object : ConfirmAgainDialog.ConfirmCall {
            override fun onConfirm(confirm: Boolean) {
                // A false answer does nothing, so this dialog stays open and its timer keeps
                // running.
                if (confirm) {
                    if (Obj.notNULL(call)) {
                        call.onSelectUser(selectUser)
                    }
                    dismiss()
                }
            }
        }, lifecycle).show()
    }

    private fun perpareListView(context: Context?, bordId: Int, userInfoMap: Map<String, UserInfo>, userInfo: UserInfo, view: View?): SelectUserAdapter {
        val userInfoBeans = perpareUsers(bordId, userInfoMap, userInfo)
        val adapter = SelectUserAdapter(R.layout.item_select_info_, userInfoBeans)
        val recyclerView = view!!.findViewById<View>(R.id.rv_user_select) as RecyclerView
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // After a short delay, the list height is capped at 300dp. The measured height is
        // converted to dp first, so a list measuring 420dp is set to 300dp and one measuring 180dp
        // keeps 180dp.
        RxUtils.delyRun(Runnable {
            val params = recyclerView.layoutParams
            val min = Math.min(DisplayUtil.Px2Dp(context, recyclerView.measuredHeight), 300)
            params.height = DisplayUtil.Dp2Px(context, min)
            Logger.e("" + min)
            recyclerView.layoutParams = params
        }, 10)
        // Child clicks only read the view id; no action is taken
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { _, view1, _ ->
            view1.id
        })
        return adapter
    }

    private fun getDialogDp(size: Int): Float {
        // Each user adds 50dp to a 250dp base, and the result is capped at 500dp. For example, 6
        // users give 550, which is capped to 500.
        val i = 250 + size * 50
        Logger.e(" $i")
        return Math.min(i, 500).toFloat()
    }

    private fun cancelDownCount() {
        if (timeCountDown != null) {
            timeCountDown!!.cancelDownCount()
        }
    }

    fun dismiss() {
        // Stops the visible countdown, closes this dialog, and closes any confirmation dialog that
        // is still open.
        cancelDownCount()
        DialogUtils.cancelDialog(dialog)
        if (confirmAgainDialog != null) {
            confirmAgainDialog!!.dismiss()
        }
    }

    private fun perpareUsers(bordId: Int, userInfoMap: Map<String, UserInfo>, user: UserInfo): List<UserInfoBean> {
        val userInfoBeans: MutableList<UserInfoBean> = ArrayList()
        // Every map entry becomes one bean, in the order MapUtil walks the map. The entry whose
        // empId matches the passed user is preselected.
        MapUtil.iteratorMap<UserInfo>(userInfoMap, object : MapUtil.IteratorCall<String, UserInfo> {
            override fun onIterator(key: String?, value: UserInfo): MapUtil.IteratorType {
                val userInfoBean = UserInfoBean(value)
                userInfoBeans.add(userInfoBean)
                selectCurrent(value, userInfoBean)
                return MapUtil.IteratorType.next
            }

            fun selectCurrent(value: UserInfo, infoBean: UserInfoBean) {
                if (Obj.notNULL(*arrayOf<Any>(user)) && value.empId == user.empId) {
                    infoBean.select = true
                }
            }
        })
        // Adds the board's current employee if that employee is not already listed; this entry is
        // never preselected. Any exception in this lookup is swallowed, so the list built from the
        // map is returned unchanged.
        try {
            val boxStatusInfo = BoxStatusInfoDao.getInstance().getBoxStatusInfo(bordId)
            val userInfo = UserInfoDao.getInstance().getUserInfoByEmpId(boxStatusInfo.currentEmpId)
            if (Obj.notNULL(*arrayOf<Any>(userInfo))) {
                if (!checkExisUser(userInfoBeans, userInfo)) {
                    val userInfoBean = UserInfoBean(userInfo)
                    userInfoBeans.add(userInfoBean)
                }
            }
        } catch (ignored: Exception) {
        }
        return userInfoBeans
    }

    /**
     * Does a linear scan by empId and returns true at the first match.
     */
    private fun checkExisUser(userInfoBeans: List<UserInfoBean>, userInfo: UserInfo): Boolean {
        for (userInfoBean in userInfoBeans) {
            val userInfo1 = userInfoBean.userInfo
            if (userInfo1.empId == userInfo.empId) {
                return true
            }
        }
        return false
    }

    /**
     * onSelectUser fires only after the second confirmation. onDismiss fires when the auto-dismiss
     * helper reports the dialog closed.
     */
    interface SelectDialogCall {
        fun onSelectUser(selectUser: UserInfoBean)
        fun onDismiss()
    }
}
