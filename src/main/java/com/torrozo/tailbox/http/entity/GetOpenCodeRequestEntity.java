/*
 * Wraps one data string for an open-code request; it has no getter.
 */
package com.torrozo.tailbox.http.entity;

public class GetOpenCodeRequestEntity {
    String data;

    public GetOpenCodeRequestEntity(String data) {
        this.data = data;
    }
}
