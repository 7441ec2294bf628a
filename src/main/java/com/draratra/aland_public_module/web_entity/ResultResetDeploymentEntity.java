/*
 * Holds one status code for a disarming request.
 */
package com.draratra.aland_public_module.web_entity;

/**
 * 撤防返回 1：成功 0：失败
 */
public class ResultResetDeploymentEntity
{
    /**
     * An unset entity reads 0, the failure value.
     */
    int status;

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}
