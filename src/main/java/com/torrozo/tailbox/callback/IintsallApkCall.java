/*
 * Result listener whose methods take no arguments, so a failure reports no cause.
 */
package com.torrozo.tailbox.callback;

public interface IintsallApkCall {
    public void onSuccess();
    public void onFailure();
}
