package com.draratra.utilslib.data;

/**
 * @describe 对象判空，见 {@link Obj#isNULL(Object[])}
 */
public class ObjectUtils {

    public static boolean objIsNULL(Object obj) {
        return Obj.isNULL(obj);
    }
}
