/*
 * Keeps one system user per row of userInfo. A row holds names, password and security code,
 * employee number, phone, role and verification codes, a validity window, tracking and certificate
 * flags, and markers for server origin and pushing. ORMLite maps each annotated field to its
 * column. The accessors pass values through unchanged, except that role and verification type are
 * exposed as Integer over int fields. toString prints the password and security code only after it
 * passes them through MD5Util.md5.
 */
package com.pririrex.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draratra.utilslib.data.MD5Util;

import java.io.Serializable;

@DatabaseTable(tableName = "userInfo")
public class UserInfo implements Serializable {

	@DatabaseField(columnName = "id", generatedId = true)
	private int id;
	@DatabaseField(columnName = "username")
	private String username;//用户名（手机号）
	@DatabaseField(columnName = "realname")
	private String realname;//真实姓名
	@DatabaseField(columnName = "password")
	private String password;//密码
	/**
	 * With unique = true no two rows can share an employee number, so the database rejects an
	 * insert of a second user with the same empId.
	 */
	@DatabaseField(columnName = "empId", unique = true)
	private String empId;//员工编号
	@DatabaseField(columnName = "phoneNum")
	private String phoneNum;//手机号
	@DatabaseField(columnName = "roleType")
	private int roleType;//角色类型
	@DatabaseField(columnName = "verifyType")
	private int verifyType;//用户认证方式
	@DatabaseField(columnName = "devId")
	private String devId;//开锁时成功的锁体id
	@DatabaseField(columnName = "fromServer")
	private int fromServer;//数据来自服务器 1:是 0：否
	@DatabaseField(columnName = "securityCode")
	private String securityCode;//安全码
	@DatabaseField(columnName = "updataFlag")
	private int updataFlag; // 推送标识
	/**
	 * The start and end times are kept as plain strings. No method here parses or compares them,
	 * so their format is whatever the writer stores.
	 */
	@DatabaseField(columnName = "validityStartTime")
	String validityStartTime;
	@DatabaseField(columnName = "validityEndTime")
	String validityEndTime;
	@DatabaseField(columnName = "proofOfTracking")
	int proofOfTracking;//凭证管控0:否1：是
	@DatabaseField(columnName = "certificateStatus")
	private int certificateStatus; //证件认证状态

	/**
	 * ORMLite uses this no-argument constructor to build instances when it reads rows, and it
	 * leaves every field at its Java default.
	 */
	public UserInfo() {
	}

	/**
	 * Sets only realname and empId. All other fields stay at their defaults, for example
	 * fromServer and updataFlag at 0 and password at null.
	 */
	public UserInfo(String realname, String empId) {
		this.realname = realname;
		this.empId = empId;
	}

	public int getCertificateStatus() {
		return certificateStatus;
	}

	public void setCertificateStatus(int certificateStatus) {
		this.certificateStatus = certificateStatus;
	}

	public int getProofOfTracking() {
		return proofOfTracking;
	}

	public void setProofOfTracking(int proofOfTracking) {
		this.proofOfTracking = proofOfTracking;
	}

	public String getValidityStartTime() {
		return validityStartTime;
	}

	public void setValidityStartTime(String validityStartTime) {
		this.validityStartTime = validityStartTime;
	}

	public String getValidityEndTime() {
		return validityEndTime;
	}

	public void setValidityEndTime(String validityEndTime) {
		this.validityEndTime = validityEndTime;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public int getFromServer() {
		return fromServer;
	}

	public void setFromServer(int fromServer) {
		this.fromServer = fromServer;
	}

	public int getUpdataFlag() {
		return updataFlag;
	}

	public void setUpdataFlag(int updataFlag) {
		this.updataFlag = updataFlag;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/**
	 * The int field is boxed on return, so the result is never null.
	 */
	public Integer getRoleType() {
		return roleType;
	}

	/**
	 * Unboxes the argument into the int field, so passing null throws NullPointerException.
	 */
	public void setRoleType(Integer roleType) {
		this.roleType = roleType;
	}

	public Integer getVerifyType() {
		return verifyType;
	}

	/**
	 * Unboxes the same way as setRoleType: null throws NullPointerException, and any other value
	 * is stored as is.
	 */
	public void setVerifyType(Integer verifyType) {
		this.verifyType = verifyType;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	/**
	 * Prints MD5Util.md5 of password and securityCode in place of the raw values, and leaves out
	 * the validity times, proofOfTracking and certificateStatus.
	 */
	@Override
	public String toString() {
		return "UserInfo{" +
				"id=" + id +
				", username='" + username + '\'' +
				", realname='" + realname + '\'' +
				", password='" + MD5Util.md5(password) + '\'' +
				", empId='" + empId + '\'' +
				", phoneNum='" + phoneNum + '\'' +
				", roleType=" + roleType +
				", verifyType=" + verifyType +
				", devId='" + devId + '\'' +
				", fromServer=" + fromServer +
				", securityCode=" + MD5Util.md5(securityCode) +
				'}';
	}
}
