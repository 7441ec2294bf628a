/*
 * Describes one network device attached to a door, which ORMLite stores in the
 * wgxDoorNetworkDevices table and Gson exchanges as JSON. Every field except id is a column. The
 * device is tied to a door only by the doorId and wgxId values it carries, with no foreign-key
 * mapping. All values are kept as given, with no validation.
 */
package com.torrozo.tailbox.bean.deviceInfoEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName ="wgxDoorNetworkDevices")
public class WgxDoorNetworkDevices {
    /**
     * Plain string link to a door's doorId; ORMLite does no join on it.
     */
    @DatabaseField(columnName = "doorId")
    String doorId;
    /**
     * Unlike the door class, id has no getter or setter here. Because it is transient and has no
     * annotation, it is neither sent as JSON nor stored.
     */
    transient int id;
    @DatabaseField(columnName = "wgxId")
    int wgxId;
    @DatabaseField(columnName = "createBy")
    String createBy;
    @DatabaseField(columnName = "createDate")
    String createDate;
    @DatabaseField(columnName = "createName")
    String createName;
    /**
     * The IP address is kept as free text with no format check, so any string, including null, is
     * stored as is.
     */
    @DatabaseField(columnName = "networkDevIp")
    String networkDevIp;
    @DatabaseField(columnName = "networkDevProperty")
    String networkDevProperty;
    /**
     * The device login name and the password below are plain columns, written to the table and to
     * JSON exactly as set.
     */
    @DatabaseField(columnName = "networkDevUserName")
    String networkDevUserName;
    @DatabaseField(columnName = "networkDevUserPwd")
    String networkDevUserPwd;
    @DatabaseField(columnName = "reserved")
    String reserved;

    /**
     * This is a String column, so it compares as text, not as a number: "10" sorts before "9".
     */
    @DatabaseField(columnName = "typeIndex")
    String typeIndex;
    @DatabaseField(columnName = "updateBy")
    String updateBy;
    @DatabaseField(columnName = "updateDate")
    String updateDate;
    @DatabaseField(columnName = "updateName")
    String updateName;


    public int getWgxId() {
        return wgxId;
    }

    public void setWgxId(int wgxId) {
        this.wgxId = wgxId;
    }


    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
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

    public String getNetworkDevProperty() {
        return networkDevProperty;
    }

    public void setNetworkDevProperty(String networkDevProperty) {
        this.networkDevProperty = networkDevProperty;
    }

    public String getNetworkDevUserName() {
        return networkDevUserName;
    }

    public void setNetworkDevUserName(String networkDevUserName) {
        this.networkDevUserName = networkDevUserName;
    }

    public String getNetworkDevUserPwd() {
        return networkDevUserPwd;
    }

    public void setNetworkDevUserPwd(String networkDevUserPwd) {
        this.networkDevUserPwd = networkDevUserPwd;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }


    public String getTypeIndex() {
        return typeIndex;
    }

    public void setTypeIndex(String typeIndex) {
        this.typeIndex = typeIndex;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateName() {
        return updateName;
    }

    public void setUpdateName(String updateName) {
        this.updateName = updateName;
    }
}
