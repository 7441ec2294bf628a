/*
 * Pairs an uploaded event record with a flag saying whether it was accepted, both read and written
 * through plain accessors.
 */
package com.draratra.aland_public_module.web_entity;

import com.draratra.aland_public_module.iso.db.entity.EventInfoEntity;

/**
 * 事件上传返回，receive 为 true 表示事件已被接收保存
 */
public class ResultEventInfoEntity
{
    /**
     * Null until set; nothing here builds or checks it.
     */
    EventInfoEntity eventInfoEntity;

    /**
     * Defaults to false, so an entity never set reports the event as not received.
     */
    boolean receive;

    public EventInfoEntity getEventInfoEntity()
    {
        return eventInfoEntity;
    }

    public void setEventInfoEntity(EventInfoEntity eventInfoEntity)
    {
        this.eventInfoEntity = eventInfoEntity;
    }

    public boolean isReceive()
    {
        return receive;
    }

    public void setReceive(boolean receive)
    {
        this.receive = receive;
    }
}
