/*
 * Holds one string in data, set and read through plain accessors.
 */
package com.yt.model;

/**
 * Encrypted payload sent to the server.
 */
public class SecurityModel {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
