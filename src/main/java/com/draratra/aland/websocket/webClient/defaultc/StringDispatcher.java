/*
 * BaseDispatcher fixed to String messages; it adds nothing beyond passing the data operation to
 * the base constructor.
 */
package com.draratra.aland.websocket.webClient.defaultc;

import com.draratra.aland.websocket.webClient.api.IDataOperate;
import com.draratra.aland.websocket.webClient.base.BaseDispatcher;

public class StringDispatcher extends BaseDispatcher<String> {
    public StringDispatcher(IDataOperate<String> dataOperate) {
        super(dataOperate);
    }
}
