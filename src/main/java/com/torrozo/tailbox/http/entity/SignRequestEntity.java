/*
 * Wraps one data string for a sign request; it has no getter.
 */
package com.torrozo.tailbox.http.entity;

public class SignRequestEntity {
    String data;

    public SignRequestEntity(String data) {
        this.data = data;
    }
}
