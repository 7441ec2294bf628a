/*
 * Maps a stored door-count code to an enum.
 */
package com.pririrex.kot.enums

/*
* 
* 箱柜门数类型
* 
*/
enum class DoorNumType1(val type:Int, val str:String){
     doubled(0,"双门"), //双门
     single(1,"单门"); //单门

    companion object {
        @JvmStatic
        fun type(type: Int)= when (type) {
            0 -> doubled
            1 -> single
            else -> doubled
        }
    }

}
