/*
 * Groups four separate listener interfaces, each pairing a success callback with onFaild, which
 * carries an error code and a reason. None extends the outer interface, so unlike DogDoorBindCall
 * they share no timeout method.
 */
package com.torrozo.tailbox.callback;

public interface DogOperaqteCall {
    /** 切换主动/被动模式 */
    interface CutActiveModeCall {
        void onSuccess();
        void onFaild(int errorCode,String why);
    }
    /** 向服务器确认 */
    interface ServerAuthCall {
        void onSuccess(boolean isContinute);
        void onFaild(int errorCode,String why);
    }
    interface ExchangeDogCall {
        void onSuccess(boolean isDog);
        void onFaild(int errorCode,String why);
    }
    /** 修改锁ID */
    interface UpdateLockerIdCall{
        void onSuccess();
        void onFaild(int errorCode,String why);
    }


}
