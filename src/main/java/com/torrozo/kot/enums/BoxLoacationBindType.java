/*
 * Two binding modes, each pairing an int code with a label; type maps 0 and 1 to them and falls
 * back to unFixationBind for any other code.
 */
package com.torrozo.kot.enums;

public enum  BoxLoacationBindType {
unFixationBind(0,"不固定位置绑定"),
    fixationBind(1,"工号+位置+箱号 双向绑定"),
    ;
    int type ;
    String str ;
    BoxLoacationBindType(int type , String str){
        this.type = type;
        this.str = str ;
    }
    public static BoxLoacationBindType type(int type){
        switch (type){
            case 0:
                return unFixationBind ;
            case 1:
                return fixationBind ;
            default:
                return unFixationBind ;
        }
    }


}
