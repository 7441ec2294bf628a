/*
 * Base of a chain of callbacks. Each hook first forwards to the next link in resultCall and then
 * reacts itself, so one event reaches every link down to the innermost. Timeout, busy and
 * device-unavailable events, and result code -1, also become onFailed with -200, -300, -400 and
 * -100.
 */
package com.torrirel.rb_fingler_library.serial.callback;

public class BaseResultCall<T extends BaseResultCall> implements IResultCall {



    /**
     * The next link, of the same type. Null ends the chain, and every hook checks for it.
     */
    public  T resultCall;

    public BaseResultCall(T resultCall) {
        this.resultCall = resultCall;
    }

    public BaseResultCall() {
    }

    @Override
    public void onResult(int code) {
        if(null !=resultCall){
            resultCall.onResult (code);
        }
        if(code == -1){
            this.onFailed (-100);
        }
    }

    public  void onResult(byte code) {
        if(null !=resultCall){
            resultCall.onResult (code);
        }
    }

    @Override
    public void onOver() {
        if(null !=resultCall){
            resultCall.onOver ();
        }
    }

    @Override
    public void onTimeOut() {
        if(null !=resultCall){
            resultCall.onTimeOut ();
        }
        this.onFailed (-200);
    }

    @Override
    public void onSerialBusy() {
        if(null !=resultCall){
            resultCall.onSerialBusy ();
        }
        this.onFailed (-300);
    }

    @Override
    public void onDeviceUnable() {
        if(null !=resultCall){
            resultCall.onDeviceUnable ();
        }
        this.onFailed (-400);
    }

    /**
     * Maps a failure code to a fixed message and passes it to the next link's onFailed(String).
     * Codes not listed keep the initial message.
     */
    public void onFailed(int code){
        String msg = "";
        switch (code){
        case -400:
            msg = "设备不可用";
            break;
        case -300:
            msg = "设备忙";
            break;
        case -200:
            msg = "等待超时";
            break;
        case -100:
            msg = "";
            break;
        }
        if(null !=resultCall){
            resultCall.onFailed (msg);
        }
    }
    public void onFailed(String msg){
        if(null !=resultCall){
            resultCall.onFailed (msg);
        }
    }
}
