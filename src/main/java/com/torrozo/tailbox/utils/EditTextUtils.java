/*
 * Reads an EditText's text as a string or parses it as a number, returning zero instead of
 * throwing when parsing fails.
 */
package com.torrozo.tailbox.utils;

import android.widget.EditText;

import com.draratra.utilslib.data.Obj;

public class EditTextUtils {

    public static String getString(EditText editText) {
        return editText.getText().toString();
    }

    public static Integer getInt(EditText editText) {
        String ss = editText.getText().toString();
        int i = 0;
        // Empty or malformed text yields 0 after the stack trace is printed. For example, "12a" or
        // "3000000000" (beyond int range) give 0 here, while getLong parses the latter normally.
        try {
            i = Obj.isNULL(ss) ? 0 : Integer.parseInt(ss);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return i;
    }

    public static Float getFloat(EditText editText) {
        String ss = editText.getText().toString();
        float i = 0f;
        try {
            i = Obj.isNULL(ss) ? 0f : Float.parseFloat(ss);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return i;
    }

    public static Long getLong(EditText editText) {
        String ss = editText.getText().toString();
        long i = 0l;
        try {
            i = Obj.isNULL(ss) ? 0l : Long.parseLong(ss);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return i;
    }
}
