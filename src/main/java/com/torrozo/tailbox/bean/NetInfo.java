/*
 * Plain text holder for network settings: encap, mac, ipv4, Bcast, Mask and gateWay. It has
 * getters, setters and a toString that prints all six.
 */
package com.torrozo.tailbox.bean;

public class NetInfo {
    String encap;
    String mac;
    String ipv4;
    /**
     * Bcast and Mask start with capitals, so their setters can assign them without this.
     */
    String Bcast;

    public String getGateWay() {
        return gateWay;
    }

    String Mask;
    String gateWay;

    public void setGateWay(String gateWay) {
        this.gateWay = gateWay;
    }

    public String getEncap() {
        return encap;
    }

    public void setEncap(String encap) {
        this.encap = encap;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIpv4() {
        return ipv4;
    }

    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    public String getBcast() {
        return Bcast;
    }

    public void setBcast(String bcast) {
        Bcast = bcast;
    }

    public String getMask() {
        return Mask;
    }

    public void setMask(String mask) {
        Mask = mask;
    }

    /**
     * Every field is printed even when null, and then shows as the text null inside quotes.
     */
    @Override
    public String toString() {
        return "NetInfo{" +
                "encap='" + encap + '\'' +
                ", mac='" + mac + '\'' +
                ", ipv4='" + ipv4 + '\'' +
                ", Bcast='" + Bcast + '\'' +
                ", Mask='" + Mask + '\'' +
                ", gateWay='" + gateWay + '\'' +
                '}';
    }
}
