/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.draratra.mvplibrary.utils;

public class FragmentInitUtil {
}
