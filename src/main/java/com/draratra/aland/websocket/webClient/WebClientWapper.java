/*
 * Declares an empty class with no fields or methods.
 */
package com.draratra.aland.websocket.webClient;

public class WebClientWapper  {

}
