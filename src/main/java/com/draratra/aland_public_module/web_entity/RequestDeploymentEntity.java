/*
 * Holds one endNodeTime long, which the only constructor sets and the setter can change later.
 */
package com.draratra.aland_public_module.web_entity;

public class RequestDeploymentEntity
{
    public RequestDeploymentEntity(long endNodeTime){
        this.endNodeTime=endNodeTime;
    }
    long endNodeTime;

    public long getEndNodeTime()
    {
        return endNodeTime;
    }

    public void setEndNodeTime(long endNodeTime)
    {
        this.endNodeTime = endNodeTime;
    }
}
