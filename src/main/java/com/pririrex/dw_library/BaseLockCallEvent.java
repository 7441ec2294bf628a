/*
 * Matches XML replies from the lock SDK to one function code and turns them into success or
 * failure calls on an attached FunCall. onRespSuccess pulls FunctionCode and RetCode out of the
 * reply. It drops replies meant for other events or arriving after cancel, and on a match builds
 * the subclass's result through createResult.
 */
package com.pririrex.dw_library;

import android.text.TextUtils;

import com.pririrex.dw_library.call.CallBackEvent;
import com.pririrex.dw_library.funs.call.FunCall;
import com.eh.ehlocksdk.utils.xmlUtils;

public abstract class BaseLockCallEvent<CO extends FunCall> {

    protected CO funCall;

    public int eventId;
    boolean cancel = false;

    protected boolean unCheckdSuccess(){
        return true;
    }

    public BaseLockCallEvent(int eventId) {
        this.eventId = eventId;
    }

    public void setFunCall(CO funCall) {
        this.funCall = funCall;
    }

    public CO getFunCall() {
        return funCall;
    }

    public void onRespSuccess(CallBackEvent event) {
        String xml = event.getParam();
        if (TextUtils.isEmpty(xml) || cancel) {
            return;
        }
        xml = xmlUtils.getInstance().getXmlValue(xml);
        String eventString = xmlUtils.getInstance().GetMarkValue(xml, "FunctionCode");
        int eventId = 0;
        // A non-numeric FunctionCode makes parseInt throw, while a missing one leaves 0, which
        // only matches an event created with id 0.
        if (!TextUtils.isEmpty(eventString)) eventId = Integer.parseInt(eventString);
        String retCode = xmlUtils.getInstance().GetMarkValue(xml, "RetCode");
        if (eventId != this.eventId) {
            return;
        }


        // Success is tried on RetCode and then on the whole reply, so subclasses overriding
        // checkSuccess can inspect the full XML; with the default, RetCode "0000" succeeds.
        if (checkSuccess(retCode) || checkSuccess(xml)) {
            onRsultSuccess(xml);
        } else {
            onRsultFailed(retCode);
        }

    }


    public void onRespFailed(String retCode) {
    }

    protected boolean checkSuccess(String retCode) {
        return zeroRetCodeSuccess(retCode);
    }

    protected boolean zeroRetCodeSuccess(String retCode) {
        return "0000".equalsIgnoreCase(retCode);
    }


    public String getMarkValue(String xml, String key) {
        return xmlUtils.getInstance().GetMarkValue(xml, key);
    }

    protected abstract <T> T createResult(String xml);

    public void onRsultSuccess(String xml) {
        if (funCall != null) {
            funCall.onSuccess(createResult(xml));
        }
    }

    public void onRsultFailed(String retCode) {
        if (funCall != null) {
            funCall.onFaile(retCode);
        }
    }

    public void cancel(boolean cancel) {
        this.cancel = cancel;
    }


}
