/*
 * Maps one containment strategy for a cabinet door to the ORMLite table wgxContainmentStrategy,
 * with a plain getter and setter for every field except id. Only fields annotated with
 * @DatabaseField become columns. createBy, the time-quantum rule map and the three lock timings
 * live only in memory. A row read back through ORMLite therefore gets null for createBy and the
 * map, and the initializer values for the timings. No method derives one value from another; each
 * accessor reads or writes its field as it is.
 */
package com.pririrex.tailbox.bean.deviceInfoEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draratra.aland_public_module.web_entity.ResultDoorOpenRule;

import java.util.List;
import java.util.Map;

/**
 * 围捕策略(柜子)
 *
 */
@DatabaseTable(tableName = "wgxContainmentStrategy")
public class WgxContainmentStrategy {
    private transient int id;
    @DatabaseField(columnName = "wgxId")
    int wgxId;//围捕ID
    String createBy;
    @DatabaseField(columnName = "createDate")
    String createDate;
    @DatabaseField(columnName = "createName")
    String createName;
    @DatabaseField(columnName = "doorId")
    String doorId;//围捕柜子唯一ID,用于存储区分同一个id的数据
    @DatabaseField(columnName = "groupCount")
    int groupCount;//分组1、2、3
    @DatabaseField(columnName = "openAccess")
    String openAccess;//开门方式
    @DatabaseField(columnName = "openingWay")
    String openingWay;//开启方式

    /**
     * Not persisted: the rule lists, keyed by a String, exist only on objects built in memory and
     * are null after a database load.
     */
    Map<String, List<ResultDoorOpenRule.Ruls>> strategryTimeQuantumInfos;//多个集合(不同时间，同一时间)
    @DatabaseField(columnName = "theEffectiveTime")
    String theEffectiveTime;//（0点分型，循环，1点分型，有效天数）
    @DatabaseField(columnName = "typeIndex")
    String typeIndex;//阶段类型 1 关闭，2存物，3取物
    @DatabaseField(columnName = "updateBy")
    String updateBy;
    @DatabaseField(columnName = "updateDate")
    String updateDate;
    @DatabaseField(columnName = "updateName")
    String updateName;
    /**
     * These three timings have no column, so an object created by ORMLite's no-argument
     * construction always starts at 10, 5 and 10 whatever a saved object held.
     */
    int openingTime=10;//开锁时间
    int duration =5 ;// 持锁时间
    int relTime = 10;//延时锁门


    public int getOpeningTime() {
        return openingTime;
    }

    public void setOpeningTime(int openingTime) {
        this.openingTime = openingTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRelTime() {
        return relTime;
    }

    public void setRelTime(int relTime) {
        this.relTime = relTime;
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

    public String getDoorId() {
        return doorId;
    }

    public void setDoorId(String doorId) {
        this.doorId = doorId;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public String getOpenAccess() {
        return openAccess;
    }

    public void setOpenAccess(String openAccess) {
        this.openAccess = openAccess;
    }

    public String getOpeningWay() {
        return openingWay;
    }

    public void setOpeningWay(String openingWay) {
        this.openingWay = openingWay;
    }

    public Map<String, List<ResultDoorOpenRule.Ruls>> getStrategryTimeQuantumInfos() {
        return strategryTimeQuantumInfos;
    }

    public void setStrategryTimeQuantumInfos(Map<String, List<ResultDoorOpenRule.Ruls>> strategryTimeQuantumInfos) {
        this.strategryTimeQuantumInfos = strategryTimeQuantumInfos;
    }

    public String getTheEffectiveTime() {
        return theEffectiveTime;
    }

    public void setTheEffectiveTime(String theEffectiveTime) {
        this.theEffectiveTime = theEffectiveTime;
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
