/*
 * ORMLite entity mapped to the box_info table. It holds a box's activation state, labels, current
 * employee, status codes, display order and warning and monitor flags. Most fields are persisted
 * columns read and written through getters and setters. popShow has no column and lives only in
 * memory. The two transient fields are still annotated as columns, but Gson leaves them out of
 * JSON by default. A main method prints the JSON form of a fresh instance.
 */
package com.pririrex.tailbox.db.bean;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 箱表的实体bean
 */

@DatabaseTable(tableName = "box_info")
public class BoxStatusInfo {
    //自增ID
    @DatabaseField(generatedId = true,columnName = "id")
    private transient int id;
    //是否激活(箱网络状态)
    @DatabaseField(columnName = "box_is_activate")
    private int boxIsActivate;
    //绑定的箱标签
    @DatabaseField(columnName = "binding_box_label")
    private String bindingBoxLabel;
    //箱标签
    @DatabaseField(columnName = "box_label")
    private String boxLabel="";
    //当前员工id
    @DatabaseField(columnName = "current_empId")
    private String currentEmpId;
    //当前员工名
    @DatabaseField(columnName = "current_empName")
    private String currentEmpName;
    //当前状态(箱状态)
    @DatabaseField(columnName = "box_status")
    private int boxStatus;
    //当前箱的所用权限
    @DatabaseField(columnName = "binding_emp_id")
    String binding_emp_id;
    //当前箱顺序
    @DatabaseField(columnName = "box_sequence")
    private int boxSequence;
    //当前状态(箱ui状态)
    @DatabaseField(columnName = "boxStatus_ui")
    private int boxStatus_ui;
    /**
     * Mapped as a column but package-private with no accessor, so outside this package it is seen
     * only through toString.
     */
    @DatabaseField(columnName = "entry_time")
    String entry_time;
    /**
     * A stored column that is also marked transient, so Gson serialization skips it, as it does
     * id.
     */
    @DatabaseField(columnName = "in_put_time")
    private transient String inPutTime;
    @DatabaseField(columnName = "monitor")
    private boolean monitor;

    /**
     * Starts false for an object built in code. getWaringStatus and isWaringStatus both read this
     * one field.
     */
    @DatabaseField(columnName = "waringStatus")
    private boolean waringStatus=false;
    boolean popShow=false;

    public int getBoxStatus() {
        return boxStatus;
    }

    public void setBoxStatus(int boxStatus) {
        this.boxStatus = boxStatus;
    }

    public boolean isWaringStatus() {
        return waringStatus;
    }

    /**
     * A second accessor for the same field as isWaringStatus, giving it a get-style name.
     */
    public boolean getWaringStatus() {
        return waringStatus;
    }

    public void setWaringStatus(boolean waringStatus) {
        this.waringStatus = waringStatus;
    }

    public boolean isMonitor() {
        return monitor;
    }

    public void setMonitor(boolean monitor) {
        this.monitor = monitor;
    }

    public String getBinding_emp_id() {
        return binding_emp_id;
    }

    public void setBinding_emp_id(String binding_emp_id) {
        this.binding_emp_id = binding_emp_id;
    }

    public int getId() {
        return id;
    }

    public String getInPutTime() {
        return inPutTime;
    }

    public void setInPutTime(String inPutTime) {
        this.inPutTime = inPutTime;
    }

    public void setBoxIsActivate(int boxIsActivate) {
        this.boxIsActivate = boxIsActivate;
    }

    public void setBindingBoxLabel(String bindingBoxLabel) {
        this.bindingBoxLabel = bindingBoxLabel;
    }

    public void setBoxLabel(String boxLabel) {
        this.boxLabel = boxLabel;
    }

    public void setCurrentEmpId(String currentEmpId) {
        this.currentEmpId = currentEmpId;
    }

    public void setCurrentEmpName(String currentEmpName) {
        this.currentEmpName = currentEmpName;
    }

    public void setBoxStatus_ui(int boxStatus_ui) {
        this.boxStatus_ui = boxStatus_ui;
    }

    public void setBoxSequence(int boxSequence) {
        this.boxSequence = boxSequence;
    }

    public int getBoxIsActivate() {
        return boxIsActivate;
    }

    public String getBindingBoxLabel() {
        return bindingBoxLabel;
    }

    public String getBoxLabel() {
        return boxLabel;
    }

    public String getCurrentEmpId() {
        return currentEmpId;
    }

    public String getCurrentEmpName() {
        return currentEmpName;
    }

    public int getBoxStatus_ui() {
        return boxStatus_ui;
    }

    public int getBoxSequence() {
        return boxSequence;
    }

    /**
     * Reads the fields directly rather than going through Gson, so the transient fields and
     * popShow appear here too.
     */
    @Override
    public String toString() {
        return "BoxStatusInfo{" +
                "entry_time='" + entry_time + '\'' +
                ", binding_emp_id='" + binding_emp_id + '\'' +
                ", id=" + id +
                ", boxIsActivate=" + boxIsActivate +
                ", bindingBoxLabel='" + bindingBoxLabel + '\'' +
                ", boxLabel='" + boxLabel + '\'' +
                ", currentEmpId='" + currentEmpId + '\'' +
                ", currentEmpName='" + currentEmpName + '\'' +
                ", boxStatus=" + boxStatus_ui +
                ", boxSequence=" + boxSequence +
                ", inPutTime='" + inPutTime + '\'' +
                ", monitor=" + monitor +
                ", popShow=" + popShow +
                '}';
    }

    /**
     * Prints the Gson JSON of a new instance to standard error. The exclusion strategy rejects
     * nothing, but Gson still drops transient fields by default, so id and inPutTime are absent.
     * Null strings are omitted as well. The output holds currentEmpId "123" and boxLabel "", the
     * four ints as 0 and monitor, waringStatus and popShow as false.
     */
    public static void main(String[] args) {
        BoxStatusInfo Info = new BoxStatusInfo();
        Info.setCurrentEmpId("123");
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                        return false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                }).create();
        System.err.println(gson.toJson(Info));
    }

    /**
     * Setter for popShow despite its spelling. It changes only the in-memory flag and nothing
     * stored.
     */
    public void sePopShow(boolean show) {
        this.popShow=show;
    }

    public boolean isPopShow() {
        return popShow;
    }
}
