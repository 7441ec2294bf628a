/*
 * Sorts strings in natural order, where runs of digits compare by numeric value and other
 * characters compare by char code, and can join the sorted result into one string. sortString
 * turns each string into a char array, sorts the arrays with the comparator from createchs, and
 * rebuilds strings in the new order.
 */
package com.torrozo.tailbox.utils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SortStringUtils {

    /**
     * 按照字符顺序 排序
     */
    public static String sortJointString(String... objs) {
        // A null array gives an empty string; null elements are handled in sortString.
        if (objs == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        String[] strings = sortString(objs);
        for (String string : strings) {
            builder.append(string);
        }
        return builder.toString();
    }


    public static String[] sortString(String... objs) {
        char[][] chs = new char[objs.length][];
        for (int i = 0; i < objs.length; i++) {
            // Null elements are replaced with "" in the caller's own array, so they sort first and
            // the caller sees the change.
            if (objs[i] == null) {
                objs[i] = "";
            }
            chs[i] = objs[i].toCharArray();
        }
        Arrays.sort(chs, createchs());

        String[] ss2 = new String[objs.length];
        for (int i = 0; i < objs.length; i++) {
            ss2[i] = new String(chs[i]);
        }
        return ss2;
    }

    // 数字段按数值比较，其余按字符比较
    private static Comparator createchs() {
        return new Comparator<char[]>() {
            class MutableInt {
                public int value;
            }

            // Returns the index just past the digit run that begins at start.value and moves
            // start.value past leading zeros. For "a007b" from 1, it returns 4 with start at 3;
            // for a non-digit it returns start unchanged.
            public int findDigitEnd(char[] array, MutableInt start) {
                int end = start.value;
                boolean lookingForFirstNonZero = array[end] == '0';
                for (; end < array.length; ++end) {
                    char c = array[end];
                    if (c <= '9' && c >= '0') {
                        if (lookingForFirstNonZero && c == '0') {
                            ++start.value;
                        } else {
                            lookingForFirstNonZero = false;
                        }
                    } else {
                        break;
                    }
                }
                return end;
            }

            @Override
            public int compare(char[] oo1, char[] oo2) {
                if (oo1 == null && oo2 == null) {
                    return oo1.length - oo2.length;
                }
                MutableInt mutablei = new MutableInt();
                MutableInt mutablej = new MutableInt();
                int i = 0;
                int j = 0;
                while (i < oo1.length && j < oo2.length) {
                    mutablei.value = i;
                    mutablej.value = j;
                    int ki = findDigitEnd(oo1, mutablei);
                    int kj = findDigitEnd(oo2, mutablej);
                    // Both sides begin a digit run, so the code compares significant-digit counts,
                    // then the digits, then leading-zero counts. Thus "abc2" precedes "abc10" (1
                    // digit vs 2), and "a1" precedes "a01" (0 zeros vs 1).
                    if (ki > i && kj > j) {
                        int ni = mutablei.value;
                        int nj = mutablej.value;
                        int len1 = ki - ni;
                        int len2 = kj - nj;
                        if (len1 != len2) {
                            return len1 - len2;
                        }
                        while (ni < ki) {
                            if (oo1[ni] != oo2[nj]) {
                                return oo1[ni] - oo2[nj];
                            }
                            ++ni;
                            ++nj;
                        }
                        len1 = mutablei.value - i;
                        len2 = mutablej.value - j;
                        if (len1 != len2) {
                            return len1 - len2;
                        }
                        i = ki;
                        j = kj;
                    } else {
                        // Otherwise one character is compared by code, so a digit (48 to 57) sorts
                        // before a letter, as in "a1" before "ab".
                        if (oo1[i] != oo2[j]) {
                            return oo1[i] - oo2[j];
                        }
                        ++i;
                        ++j;
                    }
                }
                // When one array is a prefix of the other, the shorter one sorts first.
                return oo1.length - oo2.length;
            }
        };
    }

    public static void main(String[] args) {
        List<String> list3 = Arrays.asList(null, "ab0", "de1", "abc2", "abb2", "abb1", "ded", "abb", "def", "abc");
        System.err.println(SortStringUtils.sortJointString(list3.toArray(new String[1])));
    }
}
