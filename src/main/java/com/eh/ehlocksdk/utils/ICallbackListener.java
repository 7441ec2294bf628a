/*
 * Callback pair: success delivers a typed result, failure delivers an error text.
 */
package com.eh.ehlocksdk.utils;

public interface ICallbackListener<T> {
    void onRespSuccess(T data);
    void onRespFailed(String error);
}
