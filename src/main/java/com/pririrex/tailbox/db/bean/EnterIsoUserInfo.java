/*
 * Saves one event of an employee entering or leaving the isolation room as a row of the
 * userIsoInfo table through ORMLite. Each row holds the employee number, the in/out tag, the time
 * as both a string and a long, and upload and report markers. Each getter and setter reads or
 * writes one column field, and ORMLite fills and saves the fields by their annotations. The class
 * is Serializable, so a record can also be passed around as a whole object.
 */
package com.pririrex.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Description: 进入隔离  系统人员 信息备份表
 */
@DatabaseTable(tableName = "userIsoInfo")
public class EnterIsoUserInfo implements Serializable {
	/**
	 * The database assigns this on insert, and the class has no getter or setter for it, so it can
	 * only be read back through ORMLite or toString.
	 */
	@DatabaseField(generatedId = true, columnName = "id")
	private int id;
	@DatabaseField(columnName = "empId")
	private String empId;//工号
	@DatabaseField(columnName = "updataFlag")
	private int updataFlag;//上传标识
	@DatabaseField(columnName = "tag")
	private int tag;//标识 ，进入或者离开隔离间
	@DatabaseField(columnName = "timeStamp")
	private String timeStamp;//时间戳
	@DatabaseField(columnName = "time")
	private long time;//时间
	@DatabaseField(columnName = "uFrontOnly")
	private String uFrontOnly;//唯一标识
	/**
	 * Starts at 0 for every new object, so a row saved without a call to setServerTag stores 0.
	 */
	@DatabaseField(columnName = "serverTag")
	private int serverTag = 0;//上报状态 默认 0
	@DatabaseField(columnName = "globalTheReentrant")
	String globalTheReentrant;
	@DatabaseField(columnName = "updataCount")
	int updataCount;

	public int getUpdataCount() {
		return updataCount;
	}

	public void setUpdataCount(int updataCount) {
		this.updataCount = updataCount;
	}

	public String getGlobalTheReentrant() {
		return globalTheReentrant;
	}

	public void setGlobalTheReentrant(String globalTheReentrant) {
		this.globalTheReentrant = globalTheReentrant;
	}

	public int getServerTag() {
		return serverTag;
	}

	public void setServerTag(int serverTag) {
		this.serverTag = serverTag;
	}

	public String getuFrontOnly() {
		return uFrontOnly;
	}

	public void setuFrontOnly(String uFrontOnly) {
		this.uFrontOnly = uFrontOnly;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public int getUpdataFlag() {
		return updataFlag;
	}

	public void setUpdataFlag(int updataFlag) {
		this.updataFlag = updataFlag;
	}

	/**
	 * Prints only id, empId, updataFlag and tag, and leaves out the time fields, uFrontOnly,
	 * serverTag and the other columns.
	 */
	@Override
	public String toString() {
		return "EnterIsoUserInfo{" +
				"id=" + id +
				", empId='" + empId + '\'' +
				", updataFlag=" + updataFlag +
				", tag=" + tag +
				'}';
	}
}
