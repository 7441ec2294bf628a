/*
 * Maps one row of the time_op_set_info table through ORMLite annotations. A row holds an
 * operation's name, role and type codes, three per-role counts, a raw string and the id of a
 * linked time set. A map of time quanta sits beside these columns but is kept only in memory. The
 * class is Serializable, so a whole instance, map included, can be passed as one object. Getters
 * and setters only read and write fields, with no check or conversion.
 */
package com.draratra.aland_public_module.dbBean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "time_op_set_info")
public class TimeOpSetInfo implements Serializable {

    /**
     * ORMLite assigns this key on insert, so a new object keeps 0 until it has been created in the
     * table.
     */
    @DatabaseField(columnName = "id",generatedId = true)
    private int id;

    @DatabaseField(columnName = "opName")
    private String opName;

    @DatabaseField(columnName = "opRole")
    private String opRole;

    /**
     * Starts at -1 rather than null, so a row written without setOpType stores -1; operateType
     * below has no default and stays null.
     */
    @DatabaseField(columnName = "opType")
    private Integer opType = -1;

    @DatabaseField(columnName = "setType")
    private String setType;

    @DatabaseField(columnName = "wxgOpenarkWay")
    int wxgOpenarkWay;




    public int getWxgOpenarkWay() {
        return wxgOpenarkWay;
    }

    public void setWxgOpenarkWay(int wxgOpenarkWay) {
        this.wxgOpenarkWay = wxgOpenarkWay;
    }

    @DatabaseField(columnName = "adminCount")
    int adminCount;
    @DatabaseField(columnName = "bankTellerCount")
    int bankTellerCount;
    @DatabaseField(columnName = "superAdminCount")
    int superAdminCount;

    public int getAdminCount() {
        return adminCount;
    }

    public void setAdminCount(int adminCount) {
        this.adminCount = adminCount;
    }

    public int getBankTellerCount() {
        return bankTellerCount;
    }

    public void setBankTellerCount(int bankTellerCount) {
        this.bankTellerCount = bankTellerCount;
    }

    public int getSuperAdminCount() {
        return superAdminCount;
    }

    public void setSuperAdminCount(int superAdminCount) {
        this.superAdminCount = superAdminCount;
    }

    @DatabaseField(columnName = "operateType")
    private Integer operateType;

    public Integer getOperateType() {
        return operateType;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }


    /**
     * Has no DatabaseField annotation, so ORMLite neither stores nor loads it; after a query it
     * stays null until setTheEffectiveTime is called.
     */
    private Map<Integer,List<TimeQuantumInfo>> theEffectiveTime;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    @DatabaseField(columnName = "str")
    String str;

    public int getTimeSetId() {
        return timeSetId;
    }

    public void setTimeSetId(int timeSetId) {
        this.timeSetId = timeSetId;
    }

    @DatabaseField(columnName = "timeSetId")
    int timeSetId;

    public Map<Integer, List<TimeQuantumInfo>> getTheEffectiveTime() {
        return theEffectiveTime;
    }

    public void setTheEffectiveTime(Map<Integer, List<TimeQuantumInfo>> theEffectiveTime) {
        this.theEffectiveTime = theEffectiveTime;
    }

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public String getOpRole() {
        return opRole;
    }

    public void setOpRole(String opRole) {
        this.opRole = opRole;
    }

    public Integer getOpType() {
        return opType;
    }

    public void setOpType(Integer opType) {
        this.opType = opType;
    }

    public String getSetType() {
        return setType;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }
}
