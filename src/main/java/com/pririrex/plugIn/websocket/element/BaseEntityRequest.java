/*
 * Binds the generic BaseRequest to the BaseEntity dispatcher, data operator and sender, passing
 * every constructor argument, including the send time-out in milliseconds, straight to the base
 * class.
 */
package com.pririrex.plugIn.websocket.element;

import com.draratra.aland.websocket.webClient.api.IClient;
import com.draratra.aland.websocket.webClient.base.BaseRequest;

public class BaseEntityRequest<T> extends BaseRequest<T, BaseEntityDispatcher, BaseEntityDataOperate, BaseEntitySender> {

    public BaseEntityRequest(T data, IClient client, BaseEntityDispatcher dispatcher, BaseEntityDataOperate dataOperate, BaseEntitySender baseSender, long sendTimeOutMillis) {
        super(data, client, dispatcher, dataOperate, baseSender, sendTimeOutMillis);
    }
}
