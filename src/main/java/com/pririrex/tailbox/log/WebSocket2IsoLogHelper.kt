/*
 * A singleton logger that turns WebSocket receive, connect-status and send events into text
 * blocks. Each block carries the peer's host and port and goes to the base logger, which writes to
 * LogConfig.getIsoWebsocketLog().
 */
package com.pririrex.tailbox.log

import com.pririrex.tailbox.app.config.LogConfig
import org.java_websocket.WebSocket

object WebSocket2IsoLogHelper : BaseLogHelper() {

    /**
     * Raises the inherited maxLogSize to 5 * 1024 * 1024 = 5,242,880 when the object is first
     * used.
     */
    init {
        maxLogSize = 5 * 1024 * 1024L
    }
    override fun logPath(): String {
        return LogConfig.getIsoWebsocketLog()
    }

    /**
     * conn must be non-null, but its remoteSocketAddress may be null; then host and port print as
     * "null".
     */
    public fun logReceiver(conn: WebSocket, str: String) {
        log("""
             remoteIP:${conn.remoteSocketAddress?.hostName} 
             remotePort:${conn.remoteSocketAddress?.port}
             receiver:$str
        """.trimIndent())
    }

    /**
     * Only this method takes a nullable conn, so a status can be logged without a socket.
     */
    public fun logConnectStatus(conn: WebSocket?, connect: Boolean,str: String) {
        log("""
             remoteIP:${conn?.remoteSocketAddress?.hostName} 
             remotePort:${conn?.remoteSocketAddress?.port}
             connect:$connect
             msg:$str
        """.trimIndent())
    }

    public fun logSend(conn: WebSocket, str: String) {
        log("""
             remoteIP:${conn.remoteSocketAddress?.hostName} 
             remotePort:${conn.remoteSocketAddress?.port}
             sendData:$str
        """.trimIndent())
    }

    /**
     * This overload also records flag b and msg after the data.
     */
    public fun logSend(conn: WebSocket,  dataStr:String,b:Boolean,msg:String) {
        log("""
             remoteIP:${conn.remoteSocketAddress?.hostName} 
             remotePort:${conn.remoteSocketAddress?.port}
             sendData:${dataStr}
             send:$b
             msg:$msg
        """.trimIndent())
    }
}
