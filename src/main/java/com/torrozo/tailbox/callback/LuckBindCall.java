/*
 * Like DogDoorBindCall, but both bind flows add onWait(int). StaticBindCall overloads onSuccess
 * with and without an isActive flag, so an implementation must supply both.
 */
package com.torrozo.tailbox.callback;

public interface LuckBindCall {
    interface StaticBindCall extends LuckBindCall {
        void onSuccess();
        void onWait(int time);
        void onFaild(int failCode, String why);
        void onSuccess(boolean isActive);
    }

    interface ActiveBindCall extends LuckBindCall {
        void onSuccess();
        void onWait(int time);
        void onFaild(int failCode, String why);
    }

    void onTimeOut(int time);
}
