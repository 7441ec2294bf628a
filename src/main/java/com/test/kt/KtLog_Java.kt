/*
 * Static logging helpers that Java can call directly, writing to Android Log or System.err, with
 * "k_log" used for Log calls whose tag is null.
 */
package com.test.kt

import android.util.Log

/**
 * Kotlin代码  Java调用
 */
class KtLog_Java {

    companion object {
        @JvmStatic
        fun kLogE(msg: String?) {
            // A null tag sends this to the "k_log" branch of the two-argument overload.
            kLogE(null, msg)
        }

        @JvmStatic
        fun kLogD(msg: String?) {
            Log.d("k_log", msg!!)
        }

        @JvmStatic
        fun kLogE(tag: String?, msg: String?) {
            // msg must be non-null, or !! throws before anything is logged.
            if (tag != null) Log.e(tag, msg!!)
            else Log.e("k_log", msg!!)
        }

        @JvmStatic
        fun kLogD(tag: String?, msg: String?) {
            if (tag != null) Log.d(tag, msg!!)
            else Log.d("k_log", msg!!)
        }

        /**
         * 直接打印日志
         */
        @JvmStatic
        fun kPrintE(msg: String?) {
            kPrintE(null, msg)
        }

        /**
         * 直接打印日志
         */
        @JvmStatic
        fun kPrintE(tag: String?, msg: String?) {
            // With a tag, the output is tag_msg; for example, "net" and "ok" print "net_ok".
            if (tag != null) System.err.println("${tag}_${msg!!}")
            else System.err.println(msg!!)
        }
    }
}
