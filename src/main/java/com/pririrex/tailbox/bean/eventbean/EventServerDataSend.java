/*
 * Result event fixed in send mode. The constructor always passes true, so callers supply only the
 * payload.
 */
package com.pririrex.tailbox.bean.eventbean;

import com.draratra.aland_public_module.web_entity.BaseEntity;

/**
 * 要经云平台 WebSocket 发出的消息（ServerMsgWebsocketIniter 订阅发送），send 恒为 true
 */
public class EventServerDataSend<T extends BaseEntity<?>> extends EventServerDataResult<T> {

    public EventServerDataSend(T obj) {
        super(obj, true);
    }
}
