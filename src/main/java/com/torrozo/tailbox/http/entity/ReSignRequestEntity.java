/*
 * Wraps one data string for a re-sign request; it has no getter.
 */
package com.torrozo.tailbox.http.entity;

public class ReSignRequestEntity {
    String data;

    public ReSignRequestEntity(String data) {
        this.data = data;
    }
}
