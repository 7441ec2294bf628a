/*
 * Base listener for three bind flows. Each nested interface adds its own onFaild and onSuccess,
 * and all of them inherit onTimeOut, so an implementation of any one must also handle a timeout.
 */
package com.torrozo.tailbox.callback;

public interface DogDoorBindCall {
    interface StaticBindCall extends DogDoorBindCall {
        void onFaild(int failCode, String why);
        void onSuccess(boolean isActive);
    }

    interface ActiveBindCall extends DogDoorBindCall {
        void onFaild(int failCode, String why);
        void onSuccess();
    }

    interface ExchangeBindCall extends DogDoorBindCall {
        void onFaild(int failCode, String why);
        void onSuccess(boolean isDog);
    }

    void onTimeOut(int time);
}
