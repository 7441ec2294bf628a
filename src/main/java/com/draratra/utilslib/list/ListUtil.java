/*
 * List helpers for sorting, searching with a callback, removing matches and looping in either
 * direction. Searches take an OnserchResult whose match tests each element; most search methods
 * call onResult once for the first match and stop, returning whether one was found. Removal
 * helpers scan from the end so indices stay valid as elements are removed.
 */
package com.draratra.utilslib.list;

import android.os.Build;

import com.draratra.utilslib.data.Obj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class ListUtil {

    /**
     * On API 24 and above the list is sorted in place and returned; below that a new ArrayList is
     * built from a sorted array, so callers must use the return value.
     */
    public static <T> List<T> sort(List<T> dataS, Comparator callBack, T[] values) {
        if (Obj.isNULL(dataS)) {
            return new ArrayList<T>();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            dataS.sort(callBack);
            return dataS;
        }
        // values must have exactly dataS.size() slots, for example a 3-element list needs a
        // length-3 array; otherwise the list is returned unsorted.
        if (values.length != dataS.size()) return dataS;
        Object[] array = dataS.toArray(values);
        Arrays.sort(array, callBack);
        return new ArrayList<T>(Arrays.asList((T[]) array));
    }

    /**
     * Callback pair for searches: match tests an element, and onResult receives the first element
     * that matched.
     */
    public interface OnserchResult<T> {
        /**
         * 匹配时返回true
         *
         * @param data
         * @return
         */
        boolean match(T data);

        void onResult(T data);
    }

    /**
     * 该方法用于小数据搜索
     * <p>
     * 递归切割中间节点并不停缩小范围
     *
     * @param datas
     * @param result
     */
    public static <T> boolean serch(List<T> datas, OnserchResult<T> result) {
        if (Obj.isNULL(datas)) {
            return false;
        }
        // Base case for lists of zero or one element; larger lists are split at size/2.
        if (datas.size() < 2) {
            T data = datas.get(0);
            if (result.match(data)) {
                result.onResult(data);
                return true;
            }
            return false;
        }
        // The left half is searched fully before the right, so the first match in list order wins;
        // e.g. size 5 splits into [0,2) and [2,5).
        if (serch(datas.subList(0, datas.size() / 2), result)) return true;
        return serch(datas.subList(datas.size() / 2, datas.size()), result);
    }

    public static <T> boolean serch2(List<T> datas, OnserchResult<T> result) {
        if (Obj.isNULL(datas)) {
            return false;
        }
        // Starts with the window [0,2).
        return serch2(datas, result, 0, 2);
    }

    public static <T> boolean serch2(List<T> datas, OnserchResult<T> result, int start, int end) {
        if (start >= datas.size()) return false;
        // Scans [start, min(end, size)); windows double each call: [0,2), [2,4), [4,8), [8,16) and
        // so on, so recursion depth grows with log2 of the size.
        for (int x = start; x < (end > datas.size() ? datas.size() : end); x++) {
            // Only match is called here; onResult is never invoked by serch2.
            if (result.match(datas.get(x))) return true;
        }
        return serch2(datas, result, end, end * 2);
    }

    public static <T> boolean forSerch(List<T> datas, int center, OnserchResult<T> result) {
        if (Obj.isNULL(datas)) {
            return false;
        }
        //指定了中点则中间先行获取数据
        if (forSerchSection(datas, result, center, datas.size())) return true;
        return forSerchSection(datas, result, 0, center);
    }

    private static <T> boolean forSerchSection(List<T> datas, OnserchResult<T> result, int start, int end) {
        if (Obj.isNULL(datas)) {
            return false;
        }
        for (int x = start; x < end; x++) {
            T data = datas.get(x);
            if (result.match(data)) {
                result.onResult(data);
                return true;
            }
        }
        return false;
    }

    /**
     * 顺序遍历搜索
     *
     * @param datas
     * @param result
     */
    public static <T> boolean forSerch(List<T> datas, OnserchResult<T> result) {
        // Plain iterator-order scan; the first match is reported through onResult.
        for (T data : datas) {
            if (result.match(data)) {
                result.onResult(data);
                return true;
            }
        }
        return false;
    }

    public static <T> boolean serch3(List<T> datas, OnserchResult<T> result) {
        for (int x = 0; x < datas.size() / 2; x++) {
            if (serchLeft(datas, result, x)) return true;
            if (serchRight(datas, result, x)) return true;
        }
        return false;
    }

    private static <T> boolean serchRight(List<T> datas, OnserchResult<T> result, int x) {
        return false;
    }

    private static <T> boolean serchLeft(List<T> datas, OnserchResult<T> result, int x) {
        return false;
    }

    /**
     * Benchmark: builds 1,000,000 numeric strings and, over 100 random targets, totals the
     * milliseconds spent by serch2 and by forSerch.
     */
    public static void main(String[] args) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 1000000; i++) {
            list.add(i + "");
        }

        long t1 = 0L;
        long t2 = 0L;
        for (int x = 0; x < 100; x++) {
            int search = new Random().nextInt(1000000);
            long start, end;


            start = System.currentTimeMillis();
            serch2(list, new OnserchResult<String>() {
                @Override
                public boolean match(String data) {
                    return data.equals(search + "");
                }

                @Override
                public void onResult(String data) {
                }
            });
            end = System.currentTimeMillis();
            t1 += (end - start);
            start = System.currentTimeMillis();
            forSerch(list, new OnserchResult<String>() {
                @Override
                public boolean match(String data) {
                    return data.equals(search + "");
                }

                @Override
                public void onResult(String data) {
                }
            });
            end = System.currentTimeMillis();
            t2 += (end - start);
        }
        System.err.println("1耗时：" + (t1));
        System.err.println("2耗时：" + (t2));
    }

    /**
     * match picks the elements to remove; onRemove is called with each element after it has been
     * removed.
     */
    public interface OnRemoveResult<T> {
        boolean match(T t);

        void onRemove(T t);
    }

    /**
     * Per-element callback for forEarch that receives the element with its index.
     */
    public interface OnForItem<T> {
        /**
         * @param data
         * @param postion 当前下标
         * @return true则跳出循环
         */
        boolean onItem(T data, int postion);
    }

    public static <T> boolean removeItem(List<T> datas, OnRemoveResult<T> result) {
        for (int x = datas.size() - 1; x > -1; x--) {
            T data = datas.get(x);
            if (result.match(data)) {
                // remove(Object) drops the first element equal to data, which for duplicates may
                // sit before index x.
                datas.remove(data);
                result.onRemove(data);
                // Stops after the last matching element in list order is handled.
                return true;
            }
        }
        return false;
    }

    public static <T> void removeItems(List<T> datas, OnRemoveResult<T> result) {
        // Walking backward keeps the indices not yet visited valid after each removal.
        for (int x = datas.size() - 1; x > -1; x--) {
            T data = datas.get(x);
            if (result.match(data)) {
                datas.remove(data);
                result.onRemove(data);
            }
        }
    }

    public static <T> void forEarch(List<T> datas, OnForItem<T> onForItem) {
        // Defaults to front-to-back order.
        forEarch(datas, onForItem, true);
    }

    /**
     * 倒序/顺序循环
     *
     * @param datas
     * @param onForItem
     * @param direction true顺序, false倒序
     * @param <T>
     */
    public static <T> void forEarch(List<T> datas, OnForItem<T> onForItem, boolean direction) {
        if (Obj.isNULL(datas)) return;
        if (direction) {
            for (int x = 0; x < datas.size(); x++) {
                // Returning true from onItem ends the loop early; the index passed is the
                // element's real position in either direction.
                if (onForItem.onItem(datas.get(x), x)) break;
            }
        } else {
            for (int x = datas.size() - 1; x > -1; x--) {
                if (onForItem.onItem(datas.get(x), x)) break;
            }
        }
    }
}
