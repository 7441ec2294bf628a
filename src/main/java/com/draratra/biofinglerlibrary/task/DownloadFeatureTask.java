/*
 * A Runnable that also implements IOperate; run and cancel have empty bodies and isCancel always
 * returns false.
 */
package com.draratra.biofinglerlibrary.task;

import com.draratra.biofinglerlibrary.IOperate;

public class DownloadFeatureTask implements Runnable , IOperate {

    @Override
    public void cancel() {

    }

    @Override
    public boolean isCancel() {
        return false;
    }

    @Override
    public void run() {
    }
}
