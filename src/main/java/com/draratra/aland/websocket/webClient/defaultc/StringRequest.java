/*
 * BaseRequest specialised to String messages and the String dispatcher, data operation and sender;
 * the constructor forwards message, client, collaborators and timeout unchanged.
 */
package com.draratra.aland.websocket.webClient.defaultc;

import com.draratra.aland.websocket.webClient.api.IClient;
import com.draratra.aland.websocket.webClient.base.BaseRequest;

public class StringRequest extends BaseRequest<String, StringDispatcher, StringDataOperate, StringSender> {
    public StringRequest(String msg, IClient client, StringDispatcher iDispatcher, StringDataOperate iDataOperate, StringSender iSender, long timeout) {
        super(msg, client, iDispatcher, iDataOperate, iSender, timeout);
    }
}
