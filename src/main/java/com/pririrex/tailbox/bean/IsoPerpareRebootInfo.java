/*
 * Holds two long time values, a reboot time and an execution time, each written and read back
 * through its own setter and getter with no checks or conversion.
 */
package com.pririrex.tailbox.bean;

public class IsoPerpareRebootInfo {

    private long rebootTime;//重启时间
    private long executeTime;//执行时间

    public void setRebootTime(long rebootTime) {
        this.rebootTime = rebootTime;
    }

    public long getRebootTime() {
        return rebootTime;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public long getExecuteTime() {
        return executeTime;
    }
}
