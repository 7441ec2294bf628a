/*
 * Holds two longs for a reboot request: rebootTime, when the reboot should run, and lase_reboot,
 * when the last one happened. Both start at zero.
 */
package com.draratra.aland_public_module.web_entity;

public class RequestPerpareRebootEntity
{
    /**
     * 准备重启
     * 重启执行时间节点
     */
    long rebootTime;

    /**
     * 上次重启时间
     */
    long lase_reboot;

    public long getRebootTime()
    {
        return rebootTime;
    }

    public void setRebootTime(long rebootTime)
    {
        this.rebootTime = rebootTime;
    }


    public long getLase_reboot()
    {
        return lase_reboot;
    }

    public void setLase_reboot(long lase_reboot)
    {
        this.lase_reboot = lase_reboot;
    }
}
