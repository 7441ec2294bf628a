/*
 * Turns serial failure events into numeric codes and codes into fixed messages, passing each event
 * to the wrapped callback first. A timeout, busy port or unavailable device forwards the event
 * itself, then calls onFailed with -200, -300 or -400. onFailed picks the message for the code and
 * hands it to the wrapped callback only.
 */
package com.torrirel.sy_fingler_library.serial.callback;

public class BaseResultCall<T extends BaseResultCall>
        implements com.torrirel.rb_fingler_library.serial.callback.IResultCall {
    /**
     * Next callback in the chain; null ends it, and every method checks it before forwarding.
     */
    public T resultCall;

    public BaseResultCall(T resultCall) {
        this.resultCall = resultCall;
    }

    public BaseResultCall() {
    }

    @Override
    public void onResult(int result) {
        if (resultCall != null) resultCall.onResult(result);

        // Only -1 counts as failure here; it becomes code -100, which has no case in onFailed and
        // so yields an empty message.
        switch (result) {
            case -1:
                onFailed(-100);
                break;
        }
    }

    public void onResult(byte result) {
        if (resultCall != null) resultCall.onResult(result);
    }

    @Override
    public void onOver() {
        if (resultCall != null) resultCall.onOver();
    }

    @Override
    public void onTimeOut() {
        if (resultCall != null) resultCall.onTimeOut();
        onFailed(-200);
    }

    @Override
    public void onSerialBusy() {
        if (resultCall != null) resultCall.onSerialBusy();
        onFailed(-300);
    }

    @Override
    public void onDeviceUnable() {
        if (resultCall != null) resultCall.onDeviceUnable();
        onFailed(-400);
    }

    public void onFailed(int errCode) {
        String msg;
        switch (errCode) {
            case -200: {
                msg = "等待超时";
            }
            break;

            case -300: {
                msg = "设备忙";
            }
            break;

            case -400: {
                msg = "设备不可用";
            }
            break;

            default: {
                msg = "";
            }
        }
        if (resultCall != null) resultCall.onFailed(msg);
    }

    public void onFailed(String msg) {
        if (resultCall != null) resultCall.onFailed(msg);
    }
}
