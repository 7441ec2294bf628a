/*
 * Describes an isolation-use control request for one door of a device: device ID and unique
 * hardware address, door ID, employee IDs, network device address, a numeric sign flag and two
 * allow-style settings. The class-level sample shows the expected shapes, such as a MAC-style
 * devUnique and "allow" for the two settings.
 */
package com.pririrex.tailbox.http.entity;

public class ControlIsolatioonUseRequestEntity {

    /**
     * devId : 1db8345b-62ab-4879-abe9-46d2b33a25a8
     * devUnique : 02:00:00:00:00:01
     * doorId : 1
     * empIds : 联系认证中心玩指定id
     * networkDevIp : 192.168.1.231
     * sign : 0
     * uFrontOnly : allow
     * theReentrantType:"allow"
     */

    String devId;
    String devUnique;
    String doorId;
    String empIds;
    String networkDevIp;
    /**
     * sign is an Integer, so it stays null when unset rather than 0.
     */
    Integer sign;
    String uFrontOnly;
    String theReentrantType;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevUnique(String devUnique) {
        this.devUnique = devUnique;
    }

    public void setDoorId(String doorId) {
        this.doorId = doorId;
    }

    public void setEmpIds(String empIds) {
        this.empIds = empIds;
    }

    public void setNetworkDevIp(String networkDevIp) {
        this.networkDevIp = networkDevIp;
    }

    public void setSign(Integer sign) {
        this.sign = sign;
    }

    /**
     * The accessor names keep the lowercase u, as in setuFrontOnly and getuFrontOnly.
     */
    public void setuFrontOnly(String uFrontOnly) {
        this.uFrontOnly = uFrontOnly;
    }

    public String getTheReentrantType() {
        return theReentrantType;
    }

    public void setTheReentrantType(String theReentrantType) {
        this.theReentrantType = theReentrantType;
    }

    public String getDevId() {
        return devId;
    }

    public String getDevUnique() {
        return devUnique;
    }

    public String getDoorId() {
        return doorId;
    }

    public String getEmpIds() {
        return empIds;
    }

    public String getNetworkDevIp() {
        return networkDevIp;
    }

    public Integer getSign() {
        return sign;
    }

    public String getuFrontOnly() {
        return uFrontOnly;
    }
}
