/*
 * Supplies BaseSender with BaseEntityRequest objects, the request type it sends through the
 * BaseEntity dispatcher and data operator.
 */
package com.pririrex.plugIn.websocket.element;

import com.draratra.aland.websocket.webClient.api.IClient;
import com.draratra.aland.websocket.webClient.api.IWebSenderConfig;
import com.draratra.aland.websocket.webClient.base.BaseSender;

public class BaseEntitySender extends BaseSender<BaseEntityRequest, BaseEntityDispatcher,BaseEntityDataOperate> {

    public BaseEntitySender(BaseEntityDispatcher dispatcher, BaseEntityDataOperate baseEntityDataOperate, IWebSenderConfig iWebSenderConfig) {
        super(dispatcher, baseEntityDataOperate, iWebSenderConfig);
    }

    @Override
    public <T> BaseEntityRequest getRequest(T data, IClient client) {
        // The time-out is read from the sender's config on each call, so a changed package send
        // time-out applies to later requests.
        return new BaseEntityRequest<>(data,client,dispatcher,dataOperate,this,webConfig.getPackageSendTimeOut());
    }
}
