/*
 * Plain bean with nine string fields, each with a getter and a setter and no checks, so any of
 * them may be null until set.
 */
package com.yt.model;

/**
 * Server sign info saved to the dog: server PC info, organisation code, server public key, PIN
 * and this device's SM2 key pair.
 */
public class SignServerInfo {
    private String devId;
    private String orgId;
    private String pin;
    private String priKey;
    /**
     * Kept alongside the separate x and y coordinates; nothing here keeps the three values
     * consistent.
     */
    private String publicKey;
    /**
     * If these coordinates are passed to SM2SM3, they must be hex strings, because its publicKey
     * helper parses each one in base 16 and returns a failure result on bad input.
     */
    private String publicKeyx;
    private String publicKeyy;
    private String serverPcInfo;
    private String userName;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPriKey() {
        return priKey;
    }

    public void setPriKey(String priKey) {
        this.priKey = priKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPublicKeyx() {
        return publicKeyx;
    }

    public void setPublicKeyx(String publicKeyx) {
        this.publicKeyx = publicKeyx;
    }

    public String getPublicKeyy() {
        return publicKeyy;
    }

    public void setPublicKeyy(String publicKeyy) {
        this.publicKeyy = publicKeyy;
    }

    public String getServerPcInfo() {
        return serverPcInfo;
    }

    public void setServerPcInfo(String serverPcInfo) {
        this.serverPcInfo = serverPcInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
