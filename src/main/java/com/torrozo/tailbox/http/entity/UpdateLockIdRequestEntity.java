/*
 * Wraps one data string for a lock id update; it has no getter.
 */
package com.torrozo.tailbox.http.entity;

public class UpdateLockIdRequestEntity {
    String data;

    public UpdateLockIdRequestEntity(String data) {
        this.data = data;
    }
}
