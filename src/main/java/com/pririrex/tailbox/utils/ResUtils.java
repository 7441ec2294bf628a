/*
 * Resource string lookup that returns an empty string instead of throwing, plus a standalone main
 * that reads and removes from one list on two threads.
 */
package com.pririrex.tailbox.utils;

import android.content.Context;

import com.draratra.utilslib.data.Obj;

import java.util.ArrayList;
import java.util.List;

public class ResUtils {

    /**
     * Any exception, such as an unknown resource id, is printed and yields an empty string.
     */
    public static String getString(Context context, int resId) {
        String str = "";
        try {
            str = context.getResources().getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Fills a list with "0" to "999999", starts a thread that removes from the head and prints the
     * size, and meanwhile walks a copy, printing for each element whether the original still
     * contains it.
     */
    public static void main(String[] args) {

        List<String> stringList = new ArrayList<>();
        for (int x = 0; x < 1000000; x++)
            stringList.add("" + x);

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (Obj.notNULL(stringList)) {
                    stringList.remove(0);
                    System.err.println("size:" + stringList.size());
                }
            }
        }).start();

        List<String> cloneString = new ArrayList<>();
        cloneString.addAll(stringList);
        for (String s : cloneString) {
            if (Obj.isNULL(s) || !stringList.contains(s))
                System.err.println("uncontains " + s);
            else
                System.err.println("list:" + s);
        }
    }
}
