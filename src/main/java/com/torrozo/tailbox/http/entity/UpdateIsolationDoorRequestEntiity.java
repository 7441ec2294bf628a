/*
 * Names an isolation door to update by the embedded device code, an opaque door id and the network
 * access device's IP, all plain strings.
 */
package com.torrozo.tailbox.http.entity;

public class UpdateIsolationDoorRequestEntiity {
    /**
     * devUnique : 嵌入式设备编码
     * doorId : b7af999f59774a3ea74b7df6958807c4
     * networkDevIp : 网络接入设备IP
     */

    private String devUnique;
    private String doorId;
    /**
     * The IP is text, so a well-formed address and a malformed one are both accepted.
     */
    private String networkDevIp;

    public String getDevUnique() {
        return devUnique;
    }

    public void setDevUnique(String devUnique) {
        this.devUnique = devUnique;
    }

    public String getDoorId() {
        return doorId;
    }

    public void setDoorId(String doorId) {
        this.doorId = doorId;
    }

    public String getNetworkDevIp() {
        return networkDevIp;
    }

    public void setNetworkDevIp(String networkDevIp) {
        this.networkDevIp = networkDevIp;
    }


}
