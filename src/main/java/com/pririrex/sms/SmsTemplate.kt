/*
 * Holds fixed SMS text templates as static companion properties, each marking its substitution
 * slots with bracketed numbers such as [1] and [2].
 */
package com.pririrex.sms

class SmsTemplate {
    companion object{

        @JvmStatic
        var normal: String = "请保管好您的动态验证码:[1]该验证码5分钟内有效"
            private set


        @JvmStatic
        val apply: String = "请保管好您的动态验证码:[1]该申请码有效时段:[2]至[3]"



        @JvmStatic
        val event: String = "设备:[1]时间:[2]报警事件:[3]"

        //云值守处理通知
        @JvmStatic
        val eventsolve: String = "云值守处理通知:设备:[1]时间:[2]报警事件:[3]处理结果:[4]前端处理人:[5]云值守处理人:[6] ";

    }
}
