/*
 * Debug-mode logger for OkHttp exchanges. logHttpRequest takes the url, method, headers and body
 * sizes from the request and response and packs them, with the caller's body strings, into a
 * RequestLogInfo. It then writes that object's toString() to LogConfig.getHttpLogPath() and echoes
 * it to Logger.
 */
package com.pririrex.tailbox.log

import com.pririrex.tailbox.app.config.LogConfig
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Title: HttpLogHelper
 * Description: 网络日志工具
 **/
object HttpLogHelper : BaseLogHelper() {


    var logfileMaxsize: Long = 5 * 1024 * 1024

    init {
        maxLogSize = logfileMaxsize
        outControl = true
    }

    override fun logPath(): String {
        return LogConfig.getHttpLogPath()
    }

    /**
     * RequestBody.contentLength() can throw IOException, and this method lets it propagate to the
     * caller.
     */
    @Throws(IOException::class)
    fun logHttpRequest(
        request: Request?,
        request_bodyStr: String?,
        response: Response?,
        reponsString: String?
    ) {
        // Any of these values may be null, because the request, the response and their bodies are
        // all optional. A body of unknown length reports -1.
        val request_contentType: String? = request?.body()?.contentType()?.type()
        val request_contentLength: Long? = request?.body()?.contentLength()
        // With a null request this is the string "null" rather than null, because toString() runs
        // on the null result.
        val request_url: String? = request?.url().toString()
        val request_method: String? = request?.method()
        val request_headers: Map<String, List<String>>? = request?.headers()?.toMultimap()
        val response_contentLength: Long? = response?.body()?.contentLength()
        val reponse_headers: Map<String, List<String>>? = response?.headers()?.toMultimap()
        log(
            RequestLogInfo(
                request_url,
                request_contentType,
                request_contentLength,
                request_method,
                request_headers,
                request_bodyStr,
                response_contentLength,
                reponse_headers,
                reponsString
            ).toString()
        )
    }
}
