/*
 * Demo entry point that tries notNull, then prints a price after a 3% reduction.
 */
package com.test.kt

class TestKt {
  @Throws(Exception::class)
  fun f() {
  }
  companion object {
    @JvmStatic
    fun main(args: Array<String>) {
      val kt = TestKt()
      notNull("sss", 1, kt) {
        System.err.println("notnull")
      } ?: run {
        System.err.println("hasNull")
      }

      val price = 1.5f // 原价
      val ManjianRate: Float = 0.03f // 满减
      // 0.97 × 1.5 gives about 1.455, and the printed change is about -3 percent.
      val newPrice: Float = (1 - ManjianRate) * price
      print(" $newPrice  ${((newPrice - price) / price) * 100}")
    }

  }
}
