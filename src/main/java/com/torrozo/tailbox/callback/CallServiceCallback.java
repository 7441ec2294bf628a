/*
 * Holds only OnCenterOpenCall; its Boolean parameter is boxed, so isOpen can arrive as null.
 */
package com.torrozo.tailbox.callback;

public class CallServiceCallback {
    public interface OnCenterOpenCall{
        void onLuckAllow(Boolean isOpen);
        void onFailed(String why);
    }
}
