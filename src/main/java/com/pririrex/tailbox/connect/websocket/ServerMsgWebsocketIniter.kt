/*
 * Keeps one websocket client to the server, built from the stored service host and the device id,
 * plus a map of data processors keyed by class simple name. init reads the settings, builds a ws
 * URL, creates the BsConnectServerWebsocket, gives it a ClientWesocketCall over the processor map
 * and connects. connect and send call init lazily when no socket exists, and disConnect drops the
 * socket so the next call rebuilds it. EventServerDataSend events on the default EventBus are
 * forwarded while a socket exists, and resetPusherSocket hands the current socket to every
 * registered processor.
 */
package com.pririrex.tailbox.connect.websocket

import com.pririrex.plugIn.websocket.InterfaceI.IConnectWebsocketCall
import com.pririrex.plugIn.websocket.InterfaceI.IWebsocket
import com.pririrex.plugIn.websocket.element.BsConnectServerWebsocket
import com.pririrex.tailbox.app.App
import com.pririrex.tailbox.bean.eventbean.EventServerDataSend
import com.pririrex.tailbox.connect.websocket.wsprocessor.BaseDataProcessor
import com.torrozo.tailbox.db.bean.BascSettingInfo
import com.torrozo.tailbox.db.dao.BascSettingInfoDao
import com.draratra.aland_public_module.web_entity.BaseEntity
import com.draratra.logger.log.Logger
import com.draratra.utilslib.data.Obj

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The constructor is private, so the only instance is the one the companion creates.
 */
class ServerMsgWebsocketIniter private constructor() : IWebsocket<BaseEntity<*>> {
    private var connectServerWebsocket: BsConnectServerWebsocket? = null
    /**
     * Keying by simple class name allows one processor per class; this same map object is passed
     * to ClientWesocketCall in init.
     */
    val pushErMap: HashMap<String, BaseDataProcessor<*, *, IWebsocket<BaseEntity<*>>, *>> =
        HashMap<String, BaseDataProcessor<*, *, IWebsocket<BaseEntity<*>>, *>>()

    /**
     * 配置
     */
    init {
        // Registration runs once, when the companion builds the single instance, and is what lets
        // onSendData receive events.
        EventBus.getDefault().register(this)
    }

    /**
     * 开始
     */
    fun init() {
        // Any failure, such as missing settings, a non-numeric port or a null device id, is
        // printed and leaves connectServerWebsocket as it was.
        try {
            val instance: BascSettingInfoDao = BascSettingInfoDao.getInstance()
            val settingInfo: BascSettingInfo = instance.getSettingInfo()
            val serviceHost: String = settingInfo.serviceHost
            val host: Array<String?> = getHost(serviceHost)
            val ad: String? = host[0]
            val pt: String? = host[1]
            val parseInt = pt!!.toInt()
            val deviceId_2: String? = App.getDeviceId_2()
            val s2 = createConnectUrl(
                ad!!, parseInt, "acceptWsHandler.do",
                createDevParam(deviceId_2!!)
            )
            connectServerWebsocket = BsConnectServerWebsocket(
                s2
            )
            // The callback is attached before connect, so messages arriving from the start reach
            // the processors.
            connectServerWebsocket!!.setWebsocketCall(ClientWesocketCall(pushErMap))
            connectServerWebsocket!!.connect()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getHost(serviceHost: String): Array<String?> {
        var serviceHost: String = serviceHost
        val res: Array<String?> = arrayOfNulls<String>(2)
        if (serviceHost.contains("http://")) {
            serviceHost = serviceHost.replace("http://", "")
        }
        if (serviceHost.contains(":")) {
            val split: List<String> = serviceHost.split(":")
            // Defaults replace a part only when Obj.isNULL flags it.
            res[0] = if (Obj.isNULL(arrayOf(split[0]))) "192.168.2.1" else split.get(0)
            res[1] = if (Obj.isNULL(arrayOf(split[1]))) "80" else split.get(1)
        } else {
            res[0] = serviceHost
            res[1] = "80"
        }
        return res
    }

    /**
     * A null processor is ignored, and a processor already stored under the same class name is
     * released before being replaced.
     */
    fun addDataPusher(baseDataPusher: BaseDataProcessor<*, *, IWebsocket<BaseEntity<*>>, *>?) {
        if (baseDataPusher != null) {
            val simpleName: String = baseDataPusher.javaClass.simpleName
            if (pushErMap.containsKey(simpleName)) {
                val remove: BaseDataProcessor<*, *, *, *>? = pushErMap.get(simpleName)
                remove?.release()
            }
            pushErMap.put(simpleName, baseDataPusher)
        }
    }


    private fun removeDataPusher(baseDataPusher: BaseDataProcessor<*, *, *, *>?) {
        if (baseDataPusher != null) {
            removeDataPusher(baseDataPusher.javaClass.simpleName)
        }
    }

    private fun removeDataPusher(key: String?) {
        if (key != null && pushErMap.containsKey(key)) {
            val processor: BaseDataProcessor<*, *, *, *>? = pushErMap.get(key)
            processor?.release()
            pushErMap.remove(key)
        }
    }

    /**
     * Iterates a copied key list because removeDataPusher deletes from pushErMap, which would
     * break iteration over its live key set.
     */
    fun clearDataPusher() {
        Logger.e("clearDataPusher")
        for (pKey in getKeylist()) {
            removeDataPusher(pKey)
        }
    }

    private fun getKeylist(): ArrayList<String> {
        val keySet: MutableSet<String> = pushErMap.keys
        val res: ArrayList<String> = ArrayList<String>()
        for (k in keySet) {
            res.add(k)
        }
        return res
    }

    fun resetPusherSocket() {
        Logger.e(pushErMap.toString())
        for (pKey in pushErMap.keys) {
            val processor: BaseDataProcessor<*, *, IWebsocket<BaseEntity<*>>, *>? =
                pushErMap.get(pKey)
            // After disConnect, connectServerWebsocket is null, and that null is what each
            // processor receives.
            processor?.changeSocket(connectServerWebsocket)
        }
    }

    private fun createDevParam(devid: String): String {
        return "chestId=$devid&businessType=fromClient"
    }

    private fun createConnectUrl(ip: String, port: Int, api: String, param: String): String {
        return "ws://" + ip + ":" + port + "/" + api + "?" + param
    }

    override fun connect() {
        if (connectServerWebsocket != null) {
            connectServerWebsocket?.connect()
        } else {
            init()
        }
    }

    /**
     * Nulling the field makes the next connect or send go through init, which builds a new socket
     * from the current settings.
     */
    override fun disConnect() {
        if (connectServerWebsocket != null) connectServerWebsocket?.disConnect()
        connectServerWebsocket = null
    }

    override fun reConnect() {
        disConnect()
        connect()
    }

    override fun send(data: BaseEntity<*>?) {
        // If init fails, the socket stays null and the ?. call sends nothing.
        if (connectServerWebsocket != null) connectServerWebsocket?.send(data) else {
            init()
            connectServerWebsocket?.send(data)
        }
    }

    /**
     * Unlike send, this never calls init, so events posted while no socket exists are dropped.
     */
    @Subscribe
    fun onSendData(dataSend: EventServerDataSend<*>) {
        if (connectServerWebsocket != null) {
            send(dataSend.obj)
        }
    }


    override fun isConnect(): Boolean {
            if (connectServerWebsocket != null) return connectServerWebsocket!!.isConnect
            return false
        }

    /**
     * Left empty because init always installs its own ClientWesocketCall.
     */
    override fun setWebsocketCall(clientWesocketCall: IConnectWebsocketCall) {
        // 不用配置
    }

    companion object {
        /**
         * Created eagerly when the companion initializes, which also performs the EventBus
         * registration.
         */
        private val mInstance: ServerMsgWebsocketIniter = ServerMsgWebsocketIniter()

        @JvmStatic
        @Synchronized
        fun getInstance(): ServerMsgWebsocketIniter {
            return mInstance
        }
    }
}
