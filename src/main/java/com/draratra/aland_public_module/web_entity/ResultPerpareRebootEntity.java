/*
 * Reply to a reboot request: receive tells whether the reboot notice was received, and lase_reboot
 * holds the last reboot time. They start as false and zero.
 */
package com.draratra.aland_public_module.web_entity;

public class ResultPerpareRebootEntity
{
    /**
     * 上次重启时间
     */
    long lase_reboot;

    /**
     * 是否收到重启信息
     */

    boolean receive;

    public boolean isReceive()
    {
        return receive;
    }

    public void setReceive(boolean receive)
    {
        this.receive = receive;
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
