/*
 * Helpers for walking a map with callbacks: removeMapItems deletes every entry that satisfies a
 * condition, and iteratorMap visits entries until its callback asks to return one value.
 */
package com.draratra.utilslib.list;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapUtil {

    public static <K, V> void removeMapItems(HashMap<K, V> data, ICondition<K, V> iCondition) {
        Iterator<K> iterator = data.keySet().iterator();
        while (iterator.hasNext()) {
            K key = iterator.next();
            V v = data.get(key);
            if (iCondition.satisy(key, v)) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // data.remove would cause during the key-set loop.
                iterator.remove();
            }
        }
    }

    public enum IteratorType {
        /**
         * next continues the walk; ret stops it and returns the current entry's value.
         */
        next, ret
    }

    public interface ICondition<K, V> {
        boolean satisy(K key, V data);
    }

    public interface IteratorCall<K, D> {
        IteratorType onIterator(K key, D data);
    }


    public static <T> T iteratorMap(Map map, IteratorCall eachCall) {
        if (map == null) return null;
        for (Object key : map.keySet()) {
            Object o = map.get(key);
            IteratorType iteratorType = eachCall.onIterator(key, o);
            switch (iteratorType) {
                case ret:
                    // Unchecked cast: the caller's T must match the stored value type; null is
                    // returned when no entry asks for ret.
                    return (T) o;
            }
        }
        return null;
    }
}
