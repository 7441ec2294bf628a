/*
 * Bean holding a device id, a dynamic flag, a public key and a random code. The flag defaults to
 * false and the strings to null until set. No field is derived from another or validated here, and
 * setDevId appears last but pairs with getDevId.
 */
package com.yt.model;

public class RegResult {
    private String devId;
    private boolean dynamic;
    private String publicKey;
    private String randomCode;

    public String getDevId() {
        return devId;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

}
