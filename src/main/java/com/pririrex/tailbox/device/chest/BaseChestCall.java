package com.pririrex.tailbox.device.chest;

import com.pririrex.tailbox.device.chest.aland.DoReadChestStatus;

/**
 * Turns raw flags into three boolean callbacks; a value counts as true only when it equals 1.
 */
public class BaseChestCall extends DoReadChestStatus.BaseChestStatus {


    @Override
    public void onChestStatus(int optinStatus, int isDoorOpen) {
        onChestDoorOpend(isDoorOpen==1);
        onChestStatus(optinStatus==1||isDoorOpen==1);
        // Reports closed only when both values are exactly 0, so values other than 0 or 1 report
        // neither open nor closed.
        onChestCloseStatus((optinStatus==0)&&isDoorOpen==0);
    }

    /**
     * @param status true 箱门或者锁已经打开 false 都关闭了
     */
    public void onChestStatus(boolean status) {

    }

    /**
     * @param status true 箱门打开  false 箱门关闭了
     */
    public void onChestDoorOpend(boolean status) {

    }

    /**
     * @param status 锁和箱门到全关闭了返回true
     */
    public void onChestCloseStatus(boolean status) {

    }

}
