/*
 * Holds the arming state returned by a status query.
 */
package com.draratra.aland_public_module.web_entity;

/**
 * 布防状态返回 -1 为查询失败
 */
public class ResultDeploymentStatusEntity
{
    /**
     * Defaults to 0, not -1, so an unset entity does not read as a failed query.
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
