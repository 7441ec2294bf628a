/*
 * Adds WebSocket logging to the framework's dispatcher callbacks for errors and send results, then
 * passes each callback on to BaseDispatcher. Each logging call sits in its own try block with an
 * empty catch, so a logging failure never stops the base handling that follows.
 */
package com.pririrex.plugIn.websocket.element;

import com.pririrex.tailbox.log.WebSocketLogHelper;
import com.blankj.utilcode.util.GsonUtils;
import com.draratra.aland.websocket.webClient.api.IClient;
import com.draratra.aland.websocket.webClient.api.IDataOperate;
import com.draratra.aland.websocket.webClient.base.BaseDispatcher;
import com.draratra.aland_public_module.web_entity.BaseEntity;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;

public class BaseEntityDispatcher extends BaseDispatcher<BaseEntity> {
    public BaseEntityDispatcher(IDataOperate<BaseEntity> operate) {
        super(operate);
    }


    @Override
    public void onError(IClient client, Throwable throwable) {
        try {
            // caseWebSocket may give null here, and the logger receives that null as is.
            WebSocketLogHelper.INSTANCE.logConnectStatus(caseWebSocket(client), false, throwable.toString());
        } catch (Exception e) {
        }
        super.onError(client, throwable);
    }


    @Override
    public void onSendSuccess(IClient client, BaseEntity baseEntity) {
        try {
            // The entity is serialised again with Gson for the log, so the logged text is plain
            // JSON rather than the encoded frame.
            WebSocketLogHelper.INSTANCE.logSend(caseWebSocket(client), GsonUtils.toJson(baseEntity), true, "");
        } catch (Exception e) {
        }
        super.onSendSuccess(client, baseEntity);
    }

    @Override
    public void onSendError(IClient client, BaseEntity baseEntity, Throwable throwable) {
        try {
            WebSocketLogHelper.INSTANCE.logSend(caseWebSocket(client), GsonUtils.toJson(baseEntity), false, throwable.toString());
        } catch (Exception e) {
        }
        super.onSendError(client, baseEntity, throwable);
    }

    @Override
    public void onMessage(IClient client, String data) {
        super.onMessage(client, data);
    }

    /**
     * Returns the client as a WebSocket only when it is a WebSocketClient, which implements that
     * interface; any other IClient gives null.
     */
    public WebSocket caseWebSocket(IClient client) {
        if (client instanceof WebSocketClient) {
            return (WebSocket) client;
        }
        return null;
    }
}
