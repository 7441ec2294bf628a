/*
 * Maps a row of rb_fingler_index that links an empid and empid_id to a fingerId, together with
 * stored fingerprint data, its hash, and the used, pushServer and stree flags. String fields
 * default to "" and flags to false, so fields that are never set are stored as empty rather than
 * null. The id column is generated by the database.
 */
package com.draratra.aland_public_module.iso.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "rb_fingler_index")
public class RbFinglerIndex {

    /**
     * Presets only id; all other fields keep their defaults.
     */
    public RbFinglerIndex(int id) {
        this.id = id;
    }

    /**
     * ORMLite needs a no-argument constructor to build objects from query results.
     */
    public RbFinglerIndex() {
    }
    @DatabaseField(columnName ="used" )
    boolean used=false;


    @DatabaseField(columnName ="empid" )
    String empid="";

    @DatabaseField(columnName ="empid_id" )
    String empid_id="";

    @DatabaseField(columnName ="fingerId" )
    String fingerId="";

    @DatabaseField(columnName = "pushServer")
    boolean pushServer=false;

    //这个里面存储  指纹数据
    @DatabaseField(columnName = "fingerData")
    String fingerData="";

    //用来存储 根据所发的hash 值
    @DatabaseField(columnName = "fingerHash")
    String fingerHash="";

    @DatabaseField(columnName = "stree")
    boolean stree=false;

    public boolean isStree() {
        return stree;
    }

    public void setStree(boolean stree) {
        this.stree = stree;
    }

    public String getFingerData() {
        return fingerData;
    }

    public void setFingerData(String fingerData) {
        this.fingerData = fingerData;
    }

    public String getFingerHash() {
        return fingerHash;
    }

    public void setFingerHash(String fingerHash) {
        this.fingerHash = fingerHash;
    }

    public boolean isPushServer() {
        return pushServer;
    }

    public void setPushServer(boolean pushServer) {
        this.pushServer = pushServer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Declared after the accessors, but ORMLite maps it the same way; its value is assigned by the
     * database on insert.
     */
    @DatabaseField(columnName ="id",generatedId = true )
    int id;

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getEmpid_id() {
        return empid_id;
    }

    public void setEmpid_id(String empid_id) {
        this.empid_id = empid_id;
    }

    public String getFingerId() {
        return fingerId;
    }

    public void setFingerId(String fingerId) {
        this.fingerId = fingerId;
    }

    /**
     * Prints the length of fingerData instead of its content, so log lines stay short; fingerData
     * must not be null here, because its length is read.
     */
    @Override
    public String toString() {
        return "RbFinglerIndex{" +
                "id=" + id +
                ", used=" + used +
                ", empid='" + empid + '\'' +
                ", empid_id='" + empid_id + '\'' +
                ", fingerId='" + fingerId + '\'' +
                ", pushServer=" + pushServer +
                ", fingerData='" + fingerData.length() + '\'' +
                ", fingerHash='" + fingerHash + '\'' +
                '}';
    }
}
