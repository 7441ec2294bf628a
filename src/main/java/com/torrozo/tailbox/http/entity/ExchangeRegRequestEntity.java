/*
 * Wraps one string as the request's data field; it has no getter.
 */
package com.torrozo.tailbox.http.entity;

public class ExchangeRegRequestEntity {
    String data;

    public ExchangeRegRequestEntity(String data) {
        this.data = data;
    }
}
