/*
 * A singleton logger that formats WebSocket receive, connect-status and send events with the
 * peer's host and port. It writes them through the base logger to LogConfig.getWebsocketLog().
 * Unlike WebSocket2IsoLogHelper, every connection and text parameter here is nullable.
 */
package com.pririrex.tailbox.log

import com.pririrex.tailbox.app.config.LogConfig
import org.java_websocket.WebSocket

object WebSocketLogHelper:BaseLogHelper()  {

    /**
     * Turns on the inherited outControl flag at first use; what it does is defined in the base
     * class.
     */
    init {
        outControl = true
    }
    override fun logPath(): String {
        return LogConfig.getWebsocketLog()
    }

    /**
     * A null conn makes host and port print as "null"; a null str prints as "null".
     */
    public fun logReceiver(conn: WebSocket?, str: String?) {
        log("""
             remoteIP:${conn?.remoteSocketAddress?.hostName} 
             remotePort:${conn?.remoteSocketAddress?.port}
             receiver:$str
        """.trimIndent())
    }

    public fun logConnectStatus(conn: WebSocket?, connect: Boolean,str: String?) {
        log("""
             remoteIP:${conn?.remoteSocketAddress?.hostName} 
             remotePort:${conn?.remoteSocketAddress?.port}
             connect:$connect
             msg:$str
        """.trimIndent())
    }

    public fun logSend(conn: WebSocket?, str: String?) {
        log("""
             remoteIP:${conn?.remoteSocketAddress?.hostName} 
             remotePort:${conn?.remoteSocketAddress?.port}
             sendData:$str
        """.trimIndent())
    }

    /**
     * This overload adds flag b and msg after the sent data.
     */
    public fun logSend(conn: WebSocket?,  dataStr:String?,b:Boolean,msg:String?) {
        log("""
             remoteIP:${conn?.remoteSocketAddress?.hostName} 
             remotePort:${conn?.remoteSocketAddress?.port}
             sendData:$dataStr
             send:$b
             msg:$msg
        """.trimIndent())
    }
}
