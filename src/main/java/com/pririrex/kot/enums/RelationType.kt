/*
 * Maps the stored code for how a box relates to a person to an enum.
 */
package com.pririrex.kot.enums

/*
* 
* 箱柜与人员关系
* 
*/
enum class RelationType(val type:Int, val str:String){
     unbindUser(0,"未绑定"), //未绑定
     bindOtherUser(1,"绑定其他人员"), //绑定其他人员
     bindCurrentUser(2,"绑定当前人员"); //绑定当前人员

    companion object {
        @JvmStatic
        fun type(type: Int)= when (type) {
            0 -> unbindUser
            1 -> bindOtherUser
            2 -> bindCurrentUser
            else -> unbindUser
        }
    }

}
