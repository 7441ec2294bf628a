/*
 * Wraps a single data string for a sign exchange; it has no getter.
 */
package com.torrozo.tailbox.http.entity;

public class ExchangeSignRequestEntity {
    String data;

    public ExchangeSignRequestEntity(String data) {
        this.data = data;
    }
}
