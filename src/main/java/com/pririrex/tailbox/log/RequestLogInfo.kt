/*
 * Holds one request and its result as mutable, nullable fields, and renders them as a multi-line
 * text block for logging.
 */
package com.pririrex.tailbox.log

/**
 * Every field is a nullable var with a default, so callers can fill it in step by step; a null
 * value prints as "null" in toString.
 */
data class RequestLogInfo( var requestUrl:String? = "",var requestType:String? = "GET",var requestLength: Long? = 0, var method:String? = "",
                         var requestHeaders: Map<String, List<String>>? = mapOf<String, List<String>>() , var requestBodyStr:String? = "",
                         var resultLength: Long? = 0,var resultHeaders: Map<String, List<String>>? = mapOf<String, List<String>>() , var resultBodyStr:String? = "")
{
    override fun toString(): String {
        // trimIndent strips the shared leading indentation, so each field starts its own line, and
        // the maps print through their own toString.
        return """
                Url:${requestUrl}  method:${method} type:${requestType} 
                requestLength:${requestLength}
                requestHeaders:${requestHeaders}
                requestBodyStr:${requestBodyStr}
                resultLength:${resultLength}
                resultHeaders:${resultHeaders}
                resultBodyStr:${resultBodyStr}
        """.trimIndent()
    }
}
