/*
 * Drives an SMS modem on a serial port with text commands and tracks whether it is ready to send.
 * openSeral opens the port at 115200 baud and registers MySerialDataCall. init then records the
 * modem type and sends a version query. Each reply reaches onReceiver together with the command
 * that caused it, and the sent string decides the next step: version query, then "+++", then "a".
 * The open and initIng flags and verCount are shared between the senders and that callback.
 * sendSms only transmits once open is true; before that it queues the message in list.
 */
package com.torrozo.sms

import android_serialport_api.SerialPort
import com.draratra.seriallib.StringUtils
import com.draratra.seriallib.serial3.DataPackage
import com.draratra.seriallib.serial3.DataTransmitCall
import com.draratra.seriallib.serial3.ReceiverMode
import com.draratra.seriallib.serial3.SerialHelper3
import com.draratra.seriallib.serial3.TransMode
import com.test.kt.KtLog_Java
import java.nio.charset.Charset
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

/**
 * One shared instance is exposed through instance(), but the constructor is public, so separate
 * instances with their own port and state can also be created.
 */
class YouRenSmsHelper {

    /**
     * Null until openSeral runs; sendSms dereferences it with !! only after isOpen() has returned
     * true.
     */
    var helper3: SerialHelper3? = null
    /**
     * When null, handshake and SMS results are only logged.
     */
    var smsCall: OnSmsCallback? = null
    var devicePath: String = ""


    companion object {
        /**
         * The type decides the command format and the substring that identifies an SMS reply. 0
         * uses the CISMSSEND form and 1 uses the SMSEND form; any other value is handled like 0.
         */
        @JvmField
        val smsTypeG700 = 0
        @JvmField
        var smsTypeG780 = 1

        @JvmField
        var smsG700 = "G700"
        @JvmField
        var smsG780 = "G780"

        /**
         * Created eagerly when the companion initializes, so every instance() call returns this
         * same object.
         */
        val helper: YouRenSmsHelper = YouRenSmsHelper()

        @JvmStatic
        fun instance(): YouRenSmsHelper {
            return helper
        }

        fun main(arg: ByteArray) {

        }
    }


    val END = "\r\n"
    /**
     * Compared for exact equality with the decoded sent bytes, so the trailing CRLF is part of the
     * match.
     */
    val AT_VAR : String = "AT+VER" + END
    val a = "a"
    /**
     * Sent without a line terminator, and its reply is compared to "a" exactly.
     */
    val _PPP = "+++"

    /**
     * simple
     */
    val AT_ERR = "ERR$END"
    /**
     * An SMS counts as sent only if its reply contains this upper-case OK plus CRLF.
     */
    val AT_OK = "OK$END"
    val AT_VER = "+VER"
    val ERR = "ERR"
    /**
     * The literal 86 goes directly before the phone number. For example, phone 13800000000 and
     * message hi give AT+CISMSSEND=8613800000000,1,hi followed by CRLF.
     */
    val AT_SMS_Simple = "AT+CISMSSEND=86{phone},1,{message}$END"

    /**
     * complex
     */
    val AT_SMSEND = "AT+SMSEND=86{phone},{message}$END"

    val AT_hex = "41542B5645523F0D0A"
    val _PPP_hex = "2B2B2B"
    val a_hex = "61"


    /**
     * 打开串口
     */
    fun openSeral(path: String) : YouRenSmsHelper {
        // Closes any earlier port before the helper is replaced, so reopening never leaves two
        // ports active.
        if (isOpen()){
            close()
        }
        devicePath = path
        // Opening does not start the handshake; init must be called afterwards.
        helper3 = SerialHelper3(SerialPort(path, 115200))
                .init(1)
        helper3?.setDataTransmitCall(MySerialDataCall());

        return this
    }


    /**
     * Holds a message queued before the handshake finished, along with the type it was requested
     * with.
     */
    class SmsInfo(phone : String,message : String,smsType:Int){
        var phone : String = phone
        var message : String = message
        var smsType : Int = smsType
    }

    /**
     * Inner class, so it reads and changes the outer open, initIng and verCount state directly.
     */
    inner class MySerialDataCall : DataTransmitCall {
        override fun onSend(dataPackage: DataPackage, send: Boolean) {
            // Counts every version query passed to the port, whatever the send flag says. reInit
            // uses this count to decide when to escalate to "+++".
            if (CodeUtils.GBKByte2Str(dataPackage.sendData) == AT_VAR) {
                verCount++
            }
        }

        override fun onReceiver(dataPackage: DataPackage) {
            // Every decision below is made on the sent command, so a packet without one is
            // ignored.
            if (dataPackage.sendData == null || dataPackage.sendData.isEmpty()){
                return
            }
            val strSend = CodeUtils.GBKByte2Str(dataPackage.sendData)

            // No reply arrived. initIng is cleared first because reInit returns early while it is
            // true. A timed-out version query goes straight to "+++", and a timed-out SMS is also
            // reported as failed.
            if (dataPackage.receiverData == null || dataPackage.receiverLen == 0){
                if (!strSend.isNullOrBlank() && !strSend.isEmpty()){
                    open = false
                    initIng = false
                    if (strSend == AT_VAR){
                        ppp()
                    }else{
                        reInit()
                    }
                    if (constanceSend(strSend)){
                        smsCall?.onSmsSend(dataPackage,false)
                    }
                }
                return
            }
            val strRec = CodeUtils.GBKByte2Str(dataPackage.receiverData)
            KtLog_Java.kLogE(" onReceiver：" + strRec)

            if (strSend.isNullOrBlank() || strSend.isEmpty()){
                return
            }

            // Success requires only that the reply contains VER:V.
            if (strSend == AT_VAR ){
                initIng = false
                if (strRec.contains("VER:V")){
                    KtLog_Java.kLogE("ver 校验成功")
                    open = true
                    smsCall?.onInit(true)

                }else{
                    open = false
                    smsCall?.onInit(false)
                    KtLog_Java.kLogE("ver 校验失败 需要初始化")
                    reInit()
                }
            }else if (strSend == _PPP){
                initIng = false
                if (strRec == a){
                    KtLog_Java.kLogE("收到 a 发送 a")
                    a()
                }else if (strRec == _PPP){
                    reInit()
                }else{
                    open = false
                    KtLog_Java.kLogE("PPP校验失败")
                    smsCall?.onInit(false)
                    reInit()
                }
            }else if (strSend == a){
                initIng = false
                if (strRec.contains("ok")){
                    KtLog_Java.kLogE("a初始化成功")
                    open = true
                    smsCall?.onInit(true)
                }else{
                    open = false
                    KtLog_Java.kLogE("a初始化失败")
                    smsCall?.onInit(false)
                    ppp()
                }

            }else if (constanceSend(strSend)){
                if (strRec.contains(AT_OK)){
                    KtLog_Java.kLogE("发送短信成功")
                    smsCall?.onSmsSend(dataPackage,true)
                }else{
                    KtLog_Java.kLogE("发送短信失败")
                    open = false
                    reInit()
                    smsCall?.onSmsSend(dataPackage,false)
                }
            }
        }
    }


    /**
     * Read both when building a command and when recognizing its reply. Changing it between the
     * two changes which substring constanceSend looks for.
     */
    var smsType = smsTypeG700
    private fun constanceSend(strSend : String) : Boolean{
        if (smsType == smsTypeG780){
            return strSend.contains("SMSEND")
        }else if (smsType == smsTypeG700){
            return strSend.contains("CISMSSEND")
        }else{
            return strSend.contains("CISMSSEND")
        }

    }

    private fun close() {
        helper3?.close()
    }

    public fun isOpen() : Boolean{
        // False until openSeral has created a helper.
        return helper3?.isOpen() ?: false
    }


    fun init() : YouRenSmsHelper{
        return init(smsTypeG700);
    }
    fun init(modeType : Int) : YouRenSmsHelper {
        smsType = modeType
        KtLog_Java.kLogE("init " + helper3?.isOpen())
        // When the port is closed, only the type is stored and no handshake starts.
        if (isOpen()){
            at_ver()
        }
        return this
    }

    /**
     * Returns an empty string for null or empty input; otherwise it decodes the bytes as GB2312.
     */
    fun strGb2312(data : ByteArray?) : String{
        if(data !=null && data.isNotEmpty()){
            var result : String = String(data, Charset.forName("GB2312"))
            return result
        }
        return ""
    }


    /**
     * 初始化
     */
    var initIng = false
    /**
     * Sets initIng so reInit does nothing while this query is outstanding. It waits up to 5000 ms
     * for the reply. The command is ASCII only, so default encoding yields the same bytes as GBK.
     */
    fun at_ver(){
        initIng = true
        helper3?.sendData(AT_VAR.toByteArray(),TransMode.send_receiver, 5000, -1,ReceiverMode.timeOnce)
    }

    var verCount = 0
    /**
     * Resets verCount, so later reInit calls start again with version queries.
     */
    fun ppp(){
        initIng = true
        verCount = 0
        helper3?.sendData(CodeUtils.str2Gbk(_PPP),TransMode.send_receiver, 5000, -1,ReceiverMode.timeOnce)
    }
    fun a(){
        verCount = 0
        helper3?.sendData(CodeUtils.str2Gbk(a),TransMode.send_receiver, 5000, -1,ReceiverMode.timeOnce)
    }

    /**
     * Uses the type last stored by init.
     */
    @Throws(Exception::class)
    fun sendSms(phone : String,message : String){
        sendSms(phone,message,smsType)
    }


    fun sendSms(phone : String,message : String,smsType:Int){
        verCount = 0
        KtLog_Java.kLogE("  message lenth " + message.length)
        // Length is checked before escaping, so it measures the raw text. For example, 70 commas
        // pass and become 280 characters after replaceFeed.
        if (message.length > 70){
            throw Exception("message  lenth must be  less than 70")
        }
        // Throws before anything is queued, so with a closed port nothing is stored.
        var isOpen = isOpen()
        if (!isOpen){
            throw Exception("serial is not open")
        }

        var sendStr : String
        // The G780 form is AT+SMSEND=86{phone},{message} with CRLF and has no ,1, field. Both
        // forms pass the message through replaceFeed.
        if(smsType == smsTypeG780){
            sendStr = AT_SMSEND.replace("{phone}",phone).replace("{message}",replaceFeed(message))
        }else if (smsType == smsTypeG700){
            sendStr = AT_SMS_Simple.replace("{phone}",phone).replace("{message}",replaceFeed(message))
        }else{
            sendStr = AT_SMS_Simple.replace("{phone}",phone).replace("{message}",replaceFeed(message))
        }

        KtLog_Java.kLogE("cmd length :" + sendStr.length)

        // Before the handshake succeeds, the message is appended to list and the method returns
        // without sending. Callers can reach the queue through getList.
        if (!open){
            KtLog_Java.kLogE("wait Init ...")
            list.add(SmsInfo(phone,message,smsType))
            return
        }


        KtLog_Java.kLogE("sendData   :" + sendStr)

        // Allows up to 8000 ms for the SMS reply, longer than the 5000 ms used for handshake
        // commands.
        helper3!!.sendData(CodeUtils.str2Gbk(sendStr),TransMode.send_receiver, 8000, -1,ReceiverMode.onlyTime)
    }




    /**
     * Set true only by a successful version reply or a successful "a" reply.
     */
    var open: Boolean = false
    private val list: ArrayList<SmsInfo> = java.util.ArrayList()

    /**
     * Does nothing while a handshake command is pending or the modem is ready. With verCount 4 it
     * sends "+++"; with 3 or fewer it repeats the version query.
     */
    private fun reInit() {
        if (initIng){
            return
        }
        if (open){
            return
        }
        if (verCount > 3){
            ppp()
        }else{
            at_ver()
        }
    }

    /**
     * onInit reports each handshake outcome. onSmsSend reports each recognized SMS reply or
     * timeout together with its packet.
     */
    interface OnSmsCallback{

        fun onInit(init : Boolean)

        fun onSmsSend(data : DataPackage,send : Boolean)
    }


    /**
     * Returns the field itself, so changes the caller makes alter the queue.
     */
    public fun getList() : ArrayList<SmsInfo>{
        return list
    }


    /**
     * Replaces CR, LF, ?, comma and = with their hex code in brackets, since these would otherwise
     * appear inside the comma-separated command. For example, a,b=c? becomes a[2C]b[3D]c[3F].
     */
    public fun replaceFeed(str: String): String{
        var str  = str
        var p = Pattern.compile("\r")
        var m = p.matcher(str)
        str = m.replaceAll("[0D]")
        p = Pattern.compile("\n")
        m = p.matcher(str)
        str = m.replaceAll("[0A]")
        p = Pattern.compile("\\?")
        m = p.matcher(str)
        str = m.replaceAll("[3F]")
        p = Pattern.compile(",")
        m = p.matcher(str)
        str = m.replaceAll("[2C]")

        p = Pattern.compile("=")
        m = p.matcher(str)
        str = m.replaceAll("[3D]")
        return str
    }

    /**
     * Logs one sample SMS command encoded in several charsets as hex so the byte forms can be
     * compared.
     */
    fun test(){
        var msg : String = "AT+CISMSSEND=8613800000000,1,短信内容123abc"

        KtLog_Java.kPrintE(msg)

        var data = msg.toByteArray(Charset.forName("utf8"))
        KtLog_Java.kPrintE("utf8:" + StringUtils.bytes2HexString(data))

         data = msg.toByteArray(Charset.forName("utf16"))
        KtLog_Java.kPrintE("utf16:" + StringUtils.bytes2HexString(data))

         data = msg.toByteArray(Charset.forName("utf32"))
        KtLog_Java.kPrintE("utf32:" + StringUtils.bytes2HexString(data))

         data = msg.toByteArray(Charset.forName("gb2312"))
        KtLog_Java.kPrintE("gb2312:" + StringUtils.bytes2HexString(data))

         data = msg.toByteArray(Charset.forName("gbk"))
        KtLog_Java.kPrintE("gbk:" + StringUtils.bytes2HexString(data))

         data = msg.toByteArray(Charset.forName("UnicodeBigUnmarked"))
        KtLog_Java.kPrintE("UnicodeBigUnmarked:" + StringUtils.bytes2HexString(data))

         data = msg.toByteArray(Charset.forName("ASCII"))
        KtLog_Java.kPrintE("ASCII:" + StringUtils.bytes2HexString(data))

    }


}
