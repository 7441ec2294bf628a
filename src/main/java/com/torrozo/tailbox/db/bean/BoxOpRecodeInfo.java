/*
 * Logs one box operation as an ORMLite row: the operation id, type, box sequence, users and a
 * timestamp stored both as a number and as formatted text kept in step by setTime.
 */
package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draratra.utils.TimeSimpleUtil;

/**
 * 盒子操作记录
 */
@DatabaseTable(tableName = "box_op_recode")
public class BoxOpRecodeInfo {

    @DatabaseField(columnName = "id", generatedId = true)
    int id;
    /**
     * A stored value separate from the generated row id; nothing here fills it automatically.
     */
    @DatabaseField(columnName = "opId")
    int opId;

    @DatabaseField(columnName = "time")
    long time;     //时间戳
    @DatabaseField(columnName = "timeStemp")
    String timeStemp;     //时间

    @DatabaseField(columnName = "boxSequence")
    String boxSequence;

    /**
     * Per the comment: 1 take, 2 return, 3 forced return; the setter accepts any int.
     */
    @DatabaseField(columnName = "opType")
    int opType;   //OPID 1 取档 2 还档 3 强制还档

    @DatabaseField(columnName = "opUsers")
    String opUsers; //操作用户

    public int getOpId() {
        return opId;
    }

    public void setOpId(int opId) {
        this.opId = opId;
    }

    public int getId() {
        return id;
    }


    public long getTime() {
        return time;
    }

    /**
     * Sets the numeric time and then derives timeStemp from it in yyyy-MM-dd HH:mm:ss form; if
     * formatting throws, the trace is printed and timeStemp keeps its earlier value, so the two
     * can disagree.
     */
    public void setTime(long time) {
        this.time = time;
        try {
            timeStemp = TimeSimpleUtil.timeStamp2Date(time, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTimeStemp() {
        return timeStemp;
    }

    /**
     * Overwrites the text set by setTime, so calling it after setTime leaves the two columns
     * unmatched.
     */
    public void setTimeStemp(String timeStemp) {
        this.timeStemp = timeStemp;
    }

    public String getBoxSequence() {
        return boxSequence;
    }

    public void setBoxSequence(String boxSequence) {
        this.boxSequence = boxSequence;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public String getOpUsers() {
        return opUsers;
    }

    public void setOpUsers(String opUsers) {
        this.opUsers = opUsers;
    }

    @Override
    public String toString() {
        return "BoxOpRecodeInfo{" +
                "id=" + id +
                ", time=" + time +
                ", timeStemp='" + timeStemp + '\'' +
                ", boxSequence='" + boxSequence + '\'' +
                ", opType=" + opType +
                ", opUsers='" + opUsers + '\'' +
                '}';
    }
}
