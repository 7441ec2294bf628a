/*
 * Wraps one EventInfoEntity so it can travel as a request. The constructor takes the entity and
 * the setter can swap it, with no null check in either.
 */
package com.draratra.aland_public_module.web_entity;

import com.draratra.aland_public_module.iso.db.entity.EventInfoEntity;

public class RequestEventInfoEntity
{
    EventInfoEntity eventInfoEntity;

    public RequestEventInfoEntity(EventInfoEntity eventInfoEntity)
    {
        this.eventInfoEntity = eventInfoEntity;
    }

    public EventInfoEntity getEventInfoEntity()
    {
        return eventInfoEntity;
    }

    public void setEventInfoEntity(EventInfoEntity eventInfoEntity)
    {
        this.eventInfoEntity = eventInfoEntity;
    }

}
