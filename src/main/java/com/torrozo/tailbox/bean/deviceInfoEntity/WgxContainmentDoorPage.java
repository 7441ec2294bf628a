/*
 * Holds one door record that ORMLite maps to the wgxContainmentDoorPage table and Gson reads or
 * writes as JSON. Only fields with @DatabaseField become columns. The two child lists and
 * isoDevicesId live only in memory or in JSON, so a row loaded from the table has them as null
 * until code sets them. Columns are plain strings or an int, kept as given with no parsing or
 * checks.
 */
package com.torrozo.tailbox.bean.deviceInfoEntity;

import com.pririrex.tailbox.bean.deviceInfoEntity.WgxContainmentStrategy;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * The table name must match the one used by any DAO or raw query on this class; changing it
 * changes the table ORMLite creates and reads.
 */
@DatabaseTable(tableName ="wgxContainmentDoorPage")
public class WgxContainmentDoorPage {
    @DatabaseField(columnName = "doorId")
    private String doorId;
    @SerializedName("isoDevicesId")
    private String isoDevicesId;
    private transient int id;
    /**
     * Package-private like the other columns, so classes in this package can set it without the
     * setter; Gson and ORMLite reach it by reflection either way.
     */
    @DatabaseField(columnName = "wgxId")
    int wgxId;
    @DatabaseField(columnName = "createBy")
    String createBy;
    @DatabaseField(columnName = "createDate")
    String createDate;
    @DatabaseField(columnName = "createName")
    String createName;
    @DatabaseField(columnName = "devId")
    String devId;
    @DatabaseField(columnName = "devUnique")
    String devUnique;
    @DatabaseField(columnName = "reserved")
    String reserved;
    @DatabaseField(columnName = "updateBy")
    String updateBy;
    @DatabaseField(columnName = "updateDate")
    String updateDate;
    @DatabaseField(columnName = "updateName")
    String updateName;

    /**
     * Not a column: ORMLite leaves it null on load, while Gson fills it from a JSON array under
     * the key wgxDoorNetworkDevicesList.
     */
    List<WgxDoorNetworkDevices> wgxDoorNetworkDevicesList;
    /**
     * Same as the list above: it is carried only through JSON or set by hand, and never stored
     * with this row.
     */
    List<WgxContainmentStrategy> wgxContainmentStrategyList;

    public String getDoorId() {
        return doorId;
    }

    public void setDoorId(String doorId) {
        this.doorId = doorId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevUnique() {
        return devUnique;
    }

    public void setDevUnique(String devUnique) {
        this.devUnique = devUnique;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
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

    public List<WgxContainmentStrategy> getWgxContainmentStrategyList() {
        return wgxContainmentStrategyList;
    }

    public void setWgxContainmentStrategyList(List<WgxContainmentStrategy> wgxContainmentStrategyList) {
        this.wgxContainmentStrategyList = wgxContainmentStrategyList;
    }

    public List<WgxDoorNetworkDevices> getWgxDoorNetworkDevicesList() {
        return wgxDoorNetworkDevicesList;
    }

    public void setWgxDoorNetworkDevicesList(List<WgxDoorNetworkDevices> wgxDoorNetworkDevicesList) {
        this.wgxDoorNetworkDevicesList = wgxDoorNetworkDevicesList;
    }

    /**
     * Builds a debug string of every field and prints null fields as null. List elements use their
     * own toString, and WgxDoorNetworkDevices has no override, so its entries print as class name
     * and hash.
     */
    @Override
    public String toString() {
        return "WgxContainmentDoorPage{" +
                "id=" + id +
                ", doorId='" + doorId + '\'' +
                ", isoDevicesId='" + isoDevicesId + '\'' +
                ", wgxId=" + wgxId +
                ", createBy='" + createBy + '\'' +
                ", createDate='" + createDate + '\'' +
                ", createName='" + createName + '\'' +
                ", devId='" + devId + '\'' +
                ", devUnique='" + devUnique + '\'' +
                ", reserved='" + reserved + '\'' +
                ", updateBy='" + updateBy + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", updateName='" + updateName + '\'' +
                ", wgxContainmentStrategyList=" + wgxContainmentStrategyList +
                ", wgxDoorNetworkDevicesList=" + wgxDoorNetworkDevicesList +
                '}';
    }
}
