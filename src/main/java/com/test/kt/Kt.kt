/*
 * Gives Java a static test() that prints "test" to stdout.
 */
package com.test.kt

class Kt {
    
    companion object {
        @JvmStatic
        fun test() {
            print("test")
        }
    }
}
