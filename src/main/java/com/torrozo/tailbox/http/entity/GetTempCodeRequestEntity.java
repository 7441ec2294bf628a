/*
 * Wraps one data string for a temporary-code request; it has no getter.
 */
package com.torrozo.tailbox.http.entity;

public class GetTempCodeRequestEntity {
    String data;

    public GetTempCodeRequestEntity(String data) {
        this.data = data;
    }
}
