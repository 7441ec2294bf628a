/*
 * Maps the integer code of a box operation to an enum covering normal, mistaken, unbound-person
 * and emergency deposits and takes.
 */
package com.pririrex.kot.enums

/*
* 
* 操作类型类型
* 
*/
enum class BoxOperateType(val type:Int, val str:String){
    true_deposit(0,"存入"), //正常存入
    true_take(1,"取出"), //正常取出
    error_take(2,"钞箱误取"), //钞箱误取
    error_deposit(3,"钞箱误存"), //钞箱误存
    unbind_take(4,"取出未绑定人员箱柜"), //取出未绑定人员箱柜
    unbind_deposit(5,"存入未绑定人员箱柜"), //存入未绑定人员箱柜
    emergency_take(6,"紧急取出"), //紧急取出
    emergency_deposit(7,"紧急存入"); //紧急存入

    companion object {
        @JvmStatic
        fun type(type: Int): BoxOperateType? = when (type) {
            0 -> true_deposit
            1 -> true_take
            2 -> error_take
            3 -> error_deposit
            4 -> unbind_take
            5 -> unbind_deposit
            6 -> emergency_take
            7 -> emergency_deposit
            else -> null
        }
    }

}
