/*
 * A serializable event that carries an event code, a text parameter and a return code to a
 * LockEventHandler.
 */
package com.eh.ehlocksdk.callback;

import java.io.Serializable;

public class LockEvent implements Serializable {
    /**
     * Public like its getter and setter, so callers can read or write it directly.
     */
    public int EventCode;
    public String EventPara;
    public int RetCode;

    public LockEvent() {
    }

    public int getEventCode() {
        return this.EventCode;
    }

    public String getEventPara() {
        return this.EventPara;
    }

    public int getRetCode() {
        return this.RetCode;
    }

    public void setEventCode(int i) {
        this.EventCode = i;
    }

    public void setEventPara(String str) {
        this.EventPara = str;
    }

    public void setRetCode(int i) {
        this.RetCode = i;
    }
}
