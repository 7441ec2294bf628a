/*
 * Carries one lock event code and its parameter string from UsbCallBack to an ICallbackListener.
 * eventCode stays -1 until it is set, and toString prints both fields.
 */
package com.pririrex.dw_library.call;

public class CallBackEvent {

    private int eventCode = -1;
    private String param;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    @Override
    public String toString() {
        return "CallBackEvent{" +
                "eventCode=" + eventCode +
                ", param='" + param + '\'' +
                '}';
    }
}
