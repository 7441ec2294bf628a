/*
 * Generic result listener: onSuccess receives the typed result, while onfalue carries no error
 * detail.
 */
package com.torrozo.tailbox.callback;

public interface HttpCallBack<T> {
    void onSuccess(T t);
    void onfalue();
}
