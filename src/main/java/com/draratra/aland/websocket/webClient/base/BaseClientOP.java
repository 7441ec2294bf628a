/*
 * Generic holder for a client of type C, exposed both through a public field and through a
 * matching getter and setter.
 */
package com.draratra.aland.websocket.webClient.base;

import com.draratra.aland.websocket.webClient.api.IClient;

public class BaseClientOP<C extends IClient> {

    public C client;

    public C getClient() {
        return client;
    }

    public void setClient(C client) {
        this.client = client;
    }
}
