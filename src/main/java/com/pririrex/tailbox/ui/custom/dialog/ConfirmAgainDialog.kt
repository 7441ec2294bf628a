/*
 * Asks for confirmation of a user by showing their name, employee number and stored photo,
 * speaking the title aloud, and briefly toasting the real name. show() builds the view with
 * perpareView, displays the dialog, then satrtTimer arms an AutoDismissDialogHelper for `time`
 * seconds and starts two CountDowns. One CountDown shows the remaining time, and the other locks
 * the confirm button for five seconds. The outcome goes through ConfirmCall.onConfirm: true from
 * the confirm button, false when the auto-dismiss helper's listener fires. The cancel button only
 * dismisses. Each dismissal runs cancelTimer through the dialog's dismiss listener, stopping the
 * helper and both counts.
 */
package com.pririrex.tailbox.ui.custom.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.pririrex.tailbox.R
import com.pririrex.tailbox.app.config.AppConfig
import com.pririrex.tailbox.db.bean.UserInfo
import com.pririrex.tailbox.utils.CountDown
import com.torrozo.tailbox.helper.AutoDismissDialogHelper
import com.torrozo.tailbox.helper.TextSpeak
import com.draratra.aland_public_module.plugs.dialog.AlandDialogHelper
import com.draratra.utils.DisplayUtil
import com.draratra.utilslib.ui.BitmapUtils
import com.draratra.utilslib.ui.ToastTools
import io.reactivex.disposables.Disposable

class ConfirmAgainDialog(val context: Context, val userInfo: UserInfo, val time: Int, val call: ConfirmCall, val lifecycle: Lifecycle) {
    var view: View?= null;
    var dialog: Dialog?= null;
    var dialogHelper: AutoDismissDialogHelper?= null;
    var timerCountDown: CountDown?= null;
    var downCountSubscription: Disposable ?= null;
    var btCountDoiwn: CountDown?= null;


    fun show():ConfirmAgainDialog {
        view = perpareView();

        val tv_titel: TextView ?= view?.findViewById(R.id.tv_titel)
        TextSpeak.speak(tv_titel?.text.toString())
        var builder = AlandDialogHelper()
        dialog = builder.createAndShowDialog(context,DisplayUtil.Dp2Px(context, 350f),DisplayUtil.Dp2Px(context, 500f) ,view);
        dialog?.setCancelable(false)
        dialog?.show()
        ToastTools.showShort(this.userInfo.realname)
        // The timers start after the dialog exists because the auto-dismiss helper is given the
        // dialog object.
        satrtTimer()
        // Closing the dialog by any path stops the helper and both countdowns.
        dialog?.setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(di: DialogInterface) {
                cancelTimer()
            }
        })
        return this
    }

    // Auto-dismisses after `time` seconds; the confirm button stays locked for the first 5 seconds
    private fun satrtTimer() {
        // `time` is in seconds; for example, 30 becomes a 30000 ms auto-dismiss delay.
        dialogHelper = AutoDismissDialogHelper.getInstance().autoDismissDialog(dialog,time*1000L)
        dialogHelper?.setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(di: DialogInterface) {
                call.onConfirm(false)
            }
        })
        view?.let {

            timerCountDown = CountDown()
            timerCountDown?.startDownCount(it.findViewById<TextView>(R.id.tv_time),time,"s",lifecycle)
            var button= it.findViewById<Button>(R.id.bt_confirm);
            button.setClickable(false)
            // The original colour is saved so onOver can restore it after the red locked state.
            var currentTextColor = button.getCurrentTextColor()
            button.setTextColor(Color.RED)
            btCountDoiwn=  CountDown()
            // The button's own text serves as the five-second display with no suffix, until onOver
            // replaces it with the "确定" label.
            btCountDoiwn?.startDownCount(button,5,"",lifecycle)
           btCountDoiwn?.call = object :CountDown.OnCountCall{
                override fun onCount(count: Int) {
                }

                override fun onOver() {
                    button.setClickable(true)
                    button.setTextColor(currentTextColor)
                    button.setText("确定")
                }
            }
        }
    }
    /**
     * Runs from both dismiss() and the dialog's dismiss listener, so a button click reaches it
     * twice.
     */
    fun cancelTimer() {
        cancelDialogHelper()
        cancelDownCount()
    }



    fun cancelDialogHelper() {
        dialogHelper?.cancel()
    }
    private fun cancelDownCount() {
        timerCountDown?.cancelDownCount()
        btCountDoiwn?.cancelDownCount()

    }
    fun perpareView():View {
        var view: View= View.inflate(context, R.layout.dialog_confirm_user_,null);
        var iv_select_user: ImageView = view.findViewById(R.id.iv_select_user);
        var tv_name: TextView = view.findViewById(R.id.tv_name);
        tv_name.setText("姓名:"+userInfo.realname)
        var tv_number: TextView  = view.findViewById(R.id.tv_number);
        tv_number.setText("工号:"+userInfo.empId)
        try {
            // Any failure reading the photo at user-pic path + empId + ".data" is ignored, leaving
            // the layout's default image.
            iv_select_user.setImageBitmap(BitmapUtils.decodeBitmapPath(AppConfig.getUserPicPath() + userInfo.empId + ".data"))
    }catch (e: Exception){}




        view.findViewById<Button>(R.id.bt_confirm).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Reports true before closing, so the caller learns the result before cancelTimer
                // runs.
                call?.onConfirm(true)
                dismiss()

            }
        })

        view.findViewById<View>(R.id.bt_cancel)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                dismiss()
            }
        })
        return view;
    }


    fun dismiss() {
        cancelTimer()
        // The isShowing check skips dismissing an already closed dialog, while cancelTimer still
        // runs on every call.
        if(this.dialog !=null && this.dialog!!.isShowing()) this.dialog!!.dismiss()
    }

    interface ConfirmCall {

        fun onConfirm(confirm: Boolean)

    }
}
