/*
 * Null and emptiness checks: the varargs overload inspects each argument, while the Collection and
 * Map overloads test for null or no entries. Each notNULL returns the negation of its isNULL.
 */
package com.draratra.utilslib.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * @describe 基础数据类工具
 */
public class Obj {

    /**
     * 判断不为null
     */
    public static<T>boolean notNULL(T... t){
        return !isNULL(t);
    }

    /**
     * 判断是否为null
     */
    public static<T>boolean isNULL(T... t){
        if(t==null)return true;
        for (int i=0;i<t.length;i++){
            // A single null or empty String among the arguments makes the result true, so
            // isNULL("a", "") is true; with no arguments the array is empty and the result is
            // false.
            if(t[i]==null)return true;
            // 遇到空字符串即返回true
            if(t[i] instanceof  String && ((String)t[i]).length()==0)return true;
        }
       return false;
    }

    /**
     * 判断集合是否为空
     */
    public static<T extends Collection> boolean isNULL(T c){
        return c==null || c.isEmpty();
    }

    public static<T extends Collection> boolean notNULL(T c){
        return !isNULL(c);
    }


    /**
     * 判断Map是否为空
     */
    public static<T extends Map> boolean isNULL(T map){
        return map==null || map.size()==0;
    }

    public static<T extends Map> boolean notNULL(T map){
        return !isNULL(map);
    }

    public static void main(String[] args) {

        List<String> a=new ArrayList<>();
        a.add(null);
        a.add(null);
        a.add(null);
        // The list holds three nulls but is not empty, so the Collection overload prints false.
        System.err.println(isNULL(a));
        String[] b={"","1","1"};
    }
}
