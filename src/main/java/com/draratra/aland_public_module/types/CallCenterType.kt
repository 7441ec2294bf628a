/*
 * Enumerates three call kinds, each pairing a numeric type with a code string and a display text.
 */
package com.draratra.aland_public_module.types

enum class CallCenterType(var type:Int,
                          var temp:String,
                          var str:String) {

    /**
     * 常规呼叫呼叫
     */
    normal(0,"1","隔离门请求通话"),
    /**
     * 呼叫中心
     */
    callCenter(1,"20","隔离门请求验证开门"),
    /**
     * 呼叫
     */
    nonOperatingCall(2, "31","隔离门非营业时段请求")
}
