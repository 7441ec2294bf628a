/*
 * Shows a non-cancelable 320×350 dp dialog with a seconds countdown that dismisses it on reaching
 * zero. show() inflates the layout, creates the dialog through AlandDialogHelper, and starts a
 * DownCount that writes into tv_time and uses this object as its callback, so onOver leads to
 * dismiss(). DialogCall receives cancel-button clicks, which can keep the dialog open, and dismiss
 * notifications. updateTimeOut restarts the count with a new length, and hideDialogTimeCount stops
 * it and hides the text. The view fields and downCount stay null until show() runs, so the update
 * methods do nothing before then.
 */
package com.pririrex.tailbox.ui.custom.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.pririrex.tailbox.R
import com.pririrex.tailbox.ui.custom.DownCount
import com.draratra.aland_public_module.plugs.dialog.AlandDialogHelper
import com.draratra.utils.DisplayUtil
import com.draratra.utilslib.ui.DialogUtils

class ChestDialog(var context: Context,inTime:Int,dialogCall: DialogCall?): DownCount.OnCountCall {
    var time = 60;
    var dialogCall: DialogCall ?= null;
    private var downCount: DownCount ? = null;
    var timeText: TextView ?= null
    var bt_cancel: Button?= null
    var tv_titel: TextView ?= null;
    private var dialog: Dialog?= null ;
    init {
        this.dialogCall = dialogCall;
        // inTime replaces the default of 60 seconds.
        time = inTime;
    }
    fun show() {
        var view: View = View.inflate(this.context, R.layout.dialog_content_chest__, null)
        this.timeText = view.findViewById(R.id.tv_time)
        this.tv_titel = view.findViewById(R.id.tv_titel)
        bt_cancel = view.findViewById(R.id.bt_cancel)

        var dialogHelper = AlandDialogHelper()
        dialog = dialogHelper.createAndShowDialog(context,DisplayUtil.Dp2Px(context, 320f) ,DisplayUtil.Dp2Px(context, 350f),view, false)
        dialog?.setCancelable(false);
        dialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface) {
                dialogCall?.onDismiss();
            }
        })

        // No lifecycle is passed, so the count stops only through cancelDownCount, which is
        // reached via dismiss, updateTimeOut or hideDialogTimeCount.
        downCount = DownCount(timeText,time,this,null)
        downCount?.startDownCount()
        bt_cancel?.setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View) {

                // When the callback returns true, the dialog stays open and the countdown keeps
                // running.
                if(dialogCall?.onCancelClick() == true) return;
                dismiss()
            }
        })
    }

    fun dismiss() {

        DialogUtils.cancelDialog(dialog)
        cancelDownCount();
    }


    /**
     * Per-second ticks need no handling here because DownCount already writes the text into
     * timeText.
     */
    override fun onCount(time: Int) {

    }

    override fun onOver() {
        dismiss()
    }

    /**
     * For example, updateTimeOut(30) replaces the stored start value, shows "30s" and begins a
     * fresh 30-second count from now.
     */
    public fun updateTimeOut(timeOut: Int) {
        cancelDownCount()
        downCount?.time = timeOut;
        downCount?.startDownCount();
        // Makes the text visible again in case hideDialogTimeCount hid it.
        showTimeText()
    }

    private fun showTimeText() {
        this.timeText?.visibility = View.VISIBLE;
        this.timeText?.text = "${downCount?.time}s"
    }

    /**
     * With the count stopped, onOver can no longer close the dialog, so it stays until dismiss()
     * or a cancel click.
     */
    fun hideDialogTimeCount() {
        cancelDownCount()
        this.timeText?.visibility = View.GONE;

    }

    private fun cancelDownCount() {
        downCount?.cancelDownCount();
    }

    interface DialogCall {
        /**
         * Return true to keep the dialog open, false to dismiss it.
         */
        fun onCancelClick(): Boolean
        fun onDismiss()

    }

    public fun updateDialogTitel(msg: String) {
        this.tv_titel?.text = msg;
    }

}
