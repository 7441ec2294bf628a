/*
 * Turns OkHttp request and response bodies into strings, decoding with the charset named in the
 * Content-Type, or UTF-8 when none is named. A request body is written into a fresh Buffer. A
 * response is read from a clone of its buffered source, which leaves the original unconsumed.
 */
package com.pririrex.tailbox.log

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.Buffer
import java.io.IOException
import java.nio.charset.Charset

/**
 * Title: HttpRequestBodyUtils
 * Description: 读出请求体/响应体文本，供网络日志与重建请求用
 **/
object HttpRequestBodyUtils {

    /**
     * 请求体全文；无请求体（GET）返回 null
     */
    @JvmStatic
    @Throws(IOException::class)
    fun loadRequestBodyStr(requestBody: RequestBody?): String? {
        if (requestBody == null) return null
        val buffer = Buffer()
        requestBody.writeTo(buffer)
        return buffer.readString(charset(requestBody.contentType()))
    }

    /**
     * 响应体全文；读的是缓冲的副本，响应体仍可再读
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readReponsString(responseBody: ResponseBody?): String? {
        if (responseBody == null) return null
        val source = responseBody.source()
        // Asking for Long.MAX_VALUE bytes makes okio buffer the whole body, so a large response is
        // held entirely in memory.
        source.request(Long.MAX_VALUE)
        return source.buffer.clone().readString(charset(responseBody.contentType()))
    }

    private fun charset(contentType: MediaType?): Charset {
        val utf8 = Charsets.UTF_8
        // Falls back to UTF-8 both when there is no Content-Type and when the type names no
        // charset.
        return contentType?.charset(utf8) ?: utf8
    }
}
