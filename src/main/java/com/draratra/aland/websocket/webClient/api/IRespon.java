/*
 * Empty marker interface that declares no methods.
 */
package com.draratra.aland.websocket.webClient.api;

public interface IRespon {
}
