/*
 * Turns outgoing messages into StringRequests for BaseSender, each bound to the shared dispatcher,
 * data operation, this sender and the configured per-package send timeout.
 */
package com.draratra.aland.websocket.webClient.defaultc;

import com.draratra.aland.websocket.webClient.api.IClient;
import com.draratra.aland.websocket.webClient.api.IWebSenderConfig;
import com.draratra.aland.websocket.webClient.base.BaseSender;

public class StringSender extends BaseSender<StringRequest, StringDispatcher, StringDataOperate> {
    public StringSender(StringDispatcher iDispatcher, StringDataOperate iDataOperate, IWebSenderConfig webSenderConfig) {
        super(iDispatcher, iDataOperate, webSenderConfig);
    }

    @Override
    public <T> StringRequest getRequest(T msg, IClient iClient) {
        String text;
        // Strings are used as they are; any other object goes through dataOperate.encode, whose
        // String version casts and so fails for non-String input.
        if (msg instanceof String) {
            text = ((String) msg);
        } else {
            text = dataOperate.encode(msg);
        }
        return new StringRequest(text, iClient, dispatcher, dataOperate, this, webConfig.getPackageSendTimeOut());
    }
}
