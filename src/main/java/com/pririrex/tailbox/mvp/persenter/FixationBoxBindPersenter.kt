/*
 * Presenter for the fixed-box binding screen. It builds one status row per configured box and
 * hands the list to the fragment on the UI thread. Boxes get their labels either by copying each
 * row's own label in a one-key bind, or from RFID values carried by board status events. Each bind
 * or unbind writes rows matched on box_sequence, pushes the bind info over HTTP, notifies the view
 * and reloads the list. The status flag gates binding, and bindData keeps the last rows passed in
 * so that RFID saves can carry over their employee ids.
 */
package com.pririrex.tailbox.mvp.persenter

import android.os.Handler
import android.os.Looper

import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordReadProtocal
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordRfidInfo
import com.pririrex.tailbox.bean.eventbean.EventBoxBindStatusBean
import com.pririrex.tailbox.db.bean.BoxStatusInfo
import com.pririrex.tailbox.helper.SerilalDataSendHelper
import com.pririrex.tailbox.http.HttpInterfaceHelper
import com.pririrex.tailbox.ui.fragment.FixationBoxBindFragment
import com.torrozo.tailbox.audio.MyLocalTTSUtils
import com.torrozo.tailbox.bean.eventbean.EventBoxinfoUpdata
import com.torrozo.tailbox.db.dao.BascSettingInfoDao
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao
import com.torrozo.tailbox.mvp.persenter.base.ManBasePersenter
import com.draratra.logger.log.Logger
import com.draratra.mvplibrary.mvp.base.BaseModle
import com.draratra.ormlib.QueryWhere
import com.draratra.utilslib.data.Obj
import com.draratra.utilslib.ui.ToastTools

import com.j256.ormlite.stmt.Where

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FixationBoxBindPersenter:ManBasePersenter<FixationBoxBindFragment,BaseModle<*>>(){

    var doorOpen: Boolean=true
    /**
     * Rows from the last oneKeyBind or oneKeyUnBind call; findinfoSetting reads them to copy
     * binding_emp_id by box sequence.
     */
    var bindData: MutableList<BoxStatusInfo> =ArrayList()


    /**
     * Set to 1 while a bind is in progress: oneKeyBind refuses to start then, and boxBind writes
     * RFID values only while it is 1.
     */
    private var status=0//正常  1.绑定状态

    var handler=Handler(Looper.getMainLooper())

    override fun prepareSetHelper() {
        try {
            getV()!!.setHelperMessage()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun prepareSetTitel() {
        try {
            getV()!!.changeTopBranch()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun init(){
        boxList(false)
    }
    /**
     * Always yields exactly boxCount rows, with index i mapping to boxSequence i+1. For example,
     * with boxCount 4 and two stored rows, rows 1–2 come from the database and rows 3–4 are new
     * rows with sequences 3 and 4. eventChenge is passed through to the view unchanged.
     */
    fun boxList(eventChenge: Boolean){
        var data:ArrayList<BoxStatusInfo> = ArrayList<BoxStatusInfo>()
        val daoS = BoxStatusInfoDao()
        val queryAviable = daoS.queryAviable(BascSettingInfoDao().getSettingInfo()?.boxCount)
        var boxStatusInfo: BoxStatusInfo
        // The `!!` throws if no setting row exists.
        for (i in 0 until BascSettingInfoDao().getSettingInfo()!!.boxCount) {
            if (Obj.notNULL(queryAviable)) {
                // Rows padded here are not saved; only the branch where the query returned null
                // stores its new rows.
                if (i > queryAviable.size - 1) {
                    boxStatusInfo = BoxStatusInfo()
                    boxStatusInfo.boxSequence = i + 1
                } else {
                    boxStatusInfo = queryAviable[i]
                }
            } else {
                boxStatusInfo = BoxStatusInfo()
                boxStatusInfo.boxSequence = i + 1
                BoxStatusInfoDao.getInstance().addOrUpdataByBoxsqueue(boxStatusInfo)
            }

            data.add(boxStatusInfo)
        }
        // The list is built on the calling thread and delivered to the view on the UI thread.
        runOnUI(object :Runnable{
            override fun run() {
                getV()?.onBoxList(data,eventChenge)

            }
        })

    }


    fun isDoorOpen(): Boolean { return doorOpen}

    override fun onAttachView() {
        subEvent()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(Exception::class)
    fun onBordStatus(boxbindStatus: EventBoxBindStatusBean?){
        // A null event or a null statusReturn is ignored.
        if(null!=boxbindStatus){
            val statusReturn: ReadExtendStatusReturn? =boxbindStatus.statusReturn

            if(null!=statusReturn){
                onBordBindStatus(statusReturn)
            }

        }

    }

private fun subEvent() {

}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBoxinfoUpdata(exent: EventBoxinfoUpdata){}

    @Throws(Exception::class)
    private fun boxBind(protocals: List<InterfaceBordReadProtocal>) {
        if(status==1){//绑定
            status=0
            handler.removeCallbacksAndMessages(null)
            val size = protocals.size
            var interfaceRfid: InterfaceBordRfidInfo
            for (i in 0 until size) {
                val inface = protocals[i]
                // The cast throws ClassCastException if the rfid detail is of another type, and
                // the exception propagates through the @Throws chain.
                interfaceRfid = inface.getValueDetail(InterfaceBordReadProtocal.InterfaceBordDeviceType.rfid_) as InterfaceBordRfidInfo
                val  rfid : Long = interfaceRfid.rfid
                Logger.e("rfid"+rfid)
                saveChang(i + 1, rfid)
            }

            pushBindInfos()

            getV()?.onBindOver()
            boxList(false)
            //重新查询状态
        }else{
            boxList(true)
        }

    }

    private fun pushBindInfos() {
        HttpInterfaceHelper.pushBindInfos()
    }


    /**
     * Loads the row for this sequence, or creates one. An rfid above 0 sets boxStatus_ui to 1 and
     * stores its decimal text as bindingBoxLabel, so rfid 1234 gives label "1234" and activation
     * 1; rfid 0 clears the label and activation. boxStatus reflects whether a boxLabel already
     * exists.
     */
    private fun saveChang(box_sequence: Int, rfid: Long) {
        var statusInfo:BoxStatusInfo? = BoxStatusInfoDao().queryByBoxSequence(box_sequence)
        if (Obj.isNULL(statusInfo)) {
            statusInfo =BoxStatusInfo()
        }
        statusInfo!!.boxSequence = box_sequence
        statusInfo.boxStatus_ui = if(rfid>0) 1 else 0
       // 当前状态
        statusInfo.boxStatus = if (Obj.isNULL(statusInfo.boxLabel)) 0 else 1
       // 绑定状态
        statusInfo.bindingBoxLabel = if(rfid>0)  ""+rfid.toString() else ""
        statusInfo.boxIsActivate =   if (Obj.isNULL(statusInfo.bindingBoxLabel)) 0 else 1
        //绑定值
        findinfoSetting(statusInfo)
        BoxStatusInfoDao().addOrUpdateByWhere(statusInfo,object : QueryWhere(){
            override fun where(where: Where<*, *>): Where<*, *> {
                 return where.eq("box_sequence",box_sequence)
            }});
    }



    private fun findinfoSetting(statusInfo: BoxStatusInfo) {
        // The first row with a matching sequence wins; with no match, binding_emp_id is left as
        // loaded.
        for (statusInfo_: BoxStatusInfo in bindData)
            if (statusInfo_.boxSequence == statusInfo.boxSequence) {
                statusInfo.binding_emp_id = statusInfo_.binding_emp_id
                break
            }
    }

    fun readDeviceStatus(){
        val boxCount = BascSettingInfoDao().getSettingInfo()!!.boxCount
        SerilalDataSendHelper.readDeviceStatus(boxCount)
    }

    //一键绑定
    @Throws(Exception::class)
    fun oneKeyBind(data: List<BoxStatusInfo>) {
        Logger.d("oneKeyBind "+status)

        if(status==1){
            MyLocalTTSUtils.speakF("\u6b63\u5728\u7ed1\u5b9a\u8bf7\u7a0d\u540e")
            return
        }
        if(Obj.isNULL(data)){
            return
        }
        if (!checkBindData(data)) {
            getV()?.onBoxUnfind()
            return
        }
        status=1
        bindData.clear()
        bindData.addAll(data)

        for (info in bindData) {
            info.bindingBoxLabel=info.boxLabel
            // This repeats checkBindData's test, so rows that passed it are marked active.
            info.boxIsActivate =  if (Obj.notNULL(info.bindingBoxLabel) && info.bindingBoxLabel != "0") 1 else 0
            //绑定值
            BoxStatusInfoDao().addOrUpdateByWhere(info, object : QueryWhere() {
                override fun where(where: Where<*, *>): Where<*, *> { return where.eq("box_sequence", info.boxSequence)
                }
            } )
        }
        // The flag drops back to 0 within the same call, after all rows are written.
        status=0
        pushBindInfos()
        getV()?.onBindOver()
        boxList(false)
    }

    /**
     * Stops at the first null or "0" label; an empty list passes.
     */
    private fun checkBindData(data: List<BoxStatusInfo>): Boolean {
        for (info in data) {
            if (Obj.isNULL(info.boxLabel) || "0" == info.boxLabel ) return false
        }
       return true
    }

    private fun deylyTimeout() {
        // After 5000 ms it resets status and shows a toast, unless boxBind's
        // removeCallbacksAndMessages cancels it first.
        handler.postDelayed(object :Runnable{
            override fun run() {
                status=0
                ToastTools.showShort(context,"\u7ed1\u5b9a\u8d85\u65f6")
            }
        },5000)
    }

    @Throws(Exception::class)
    private fun onBordBindStatus(statusRetuen: ReadExtendStatusReturn) {
        if(statusRetuen is ReadExtendStatusReturn){
            val btns: List<InterfaceBordReadProtocal> = statusRetuen.getInterfaceProtocals()
            boxBind(btns)
        }

    }

    private fun onBordLuckStatus(statusReturn: ReadExtendStatusReturn) {
    }


     @Throws(Exception::class)
     fun oneKeyUnBind(data: List<BoxStatusInfo>) {
        if (Obj.isNULL(data)) {

            MyLocalTTSUtils.speakF("\u89e3\u7ed1\u6570\u636e\u5f02\u5e38")
            return
        }
        // Replacing bindData means later RFID saves copy the cleared employee ids.
        bindData.clear()
        bindData.addAll(data)
        for (info in bindData) {

            info.bindingBoxLabel=""
            info.boxIsActivate = 0
            info.binding_emp_id = ""
            BoxStatusInfoDao().addOrUpdateByWhere(info, object : QueryWhere() {
                override fun where(where: Where<*, *>): Where<*, *> { return where.eq("box_sequence", info.boxSequence) }
            })
        }
        pushBindInfos()
        getV()?.onUnBindOver()
        boxList(false)

    }





}
