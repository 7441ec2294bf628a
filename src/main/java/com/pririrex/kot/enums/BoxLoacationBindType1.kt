/*
 * Maps a stored integer to the box's position-binding mode; only code 1 selects fixed binding.
 */
package com.pririrex.kot.enums

/*
* 
* 箱柜固定位置绑定
* 
*/
enum class BoxLoacationBindType1(val type:Int, val str:String){
    unFixationBind(0,"不固定位置绑定"), //不固定位置绑定
    fixationBind(1,"工号+位置+箱号 双向绑定"); //固定位置双向绑定

    companion object {
        @JvmStatic
        fun type(type: Int)= when (type) {
            0 -> unFixationBind
            1 -> fixationBind
            else -> unFixationBind
        }
    }

}
