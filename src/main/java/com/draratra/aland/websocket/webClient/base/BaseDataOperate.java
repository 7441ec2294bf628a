/*
 * Partial IDataOperate that adds frame checks by comparing the start of the text with the heads
 * supplied by WebPing; subclasses still implement parsing and encoding.
 */
package com.draratra.aland.websocket.webClient.base;

import com.draratra.aland.websocket.webClient.api.IDataOperate;
import com.draratra.aland.websocket.webClient.defaultc.WebPing;

public abstract class BaseDataOperate<T> implements IDataOperate<T>{

    public boolean isPongFrame(String text){
        // text must not be null, because startsWith is called on it directly.
        if(text.startsWith(WebPing.getPongHead())) return true;
        return false;
    }

    public <X> boolean isPingFrame(X data){
        // Non-string data can never be a ping frame, so it is rejected before the cast.
        if(!(data instanceof String)) return false;
        if(((String) data).startsWith(WebPing.getPingHead())) return true;
        return false;
    }

}
