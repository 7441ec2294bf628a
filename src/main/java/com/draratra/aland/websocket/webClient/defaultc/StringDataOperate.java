/*
 * Pass-through data operation for Strings: encode casts its input to String, throwing
 * ClassCastException for other types, and prease returns its input.
 */
package com.draratra.aland.websocket.webClient.defaultc;

import com.draratra.aland.websocket.webClient.api.IDataOperate;

public class StringDataOperate implements IDataOperate<String> {
    @Override
    public <X> String encode(X msg) {
        return (String) msg;
    }

    @Override
    public String prease(String msg) {
        return msg;
    }
}
