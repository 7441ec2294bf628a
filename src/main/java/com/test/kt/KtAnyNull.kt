/*
 * Runs block only when every argument is non-null, otherwise returns null.
 */
package com.test.kt

/**
 * 参数非空校验
 */
inline fun <R> Any.notNull(vararg args: Any?, block: () -> R): R? {
    return if (args.filterNotNull().size == args.size) block() else null
}
