/*
 * Calls block only when all args are non-null; otherwise returns null.
 */
package com.pririrex.kot.files

fun <R> notNull(vararg args: Any?, block: () -> R): R? {
    return if (args.toList().filterNotNull().size == args.size) block() else null
}
