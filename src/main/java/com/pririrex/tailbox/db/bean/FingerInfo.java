/*
 * Stores one enrolled fingerprint per row of finger_info. Each row ties the fingerprint id, its
 * data string and a hash to an employee number, along with finger and hardware type codes. Callers
 * fill it through the setters and can call checking before they save, and ORMLite writes the
 * annotated fields to their columns.
 */
package com.pririrex.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draratra.utilslib.data.Obj;

import java.io.Serializable;

@DatabaseTable(tableName = "finger_info")
public class FingerInfo implements Serializable {

	@DatabaseField(generatedId = true, columnName = "id")
	private int id;
	@DatabaseField(columnName = "fingerType")
	private int fingerType;
	@DatabaseField(columnName = "hardwareType")
	private int hardwareType;
	@DatabaseField(columnName = "fingerHash")
	private String fingerHash;
	@DatabaseField(columnName = "empId")
	private String empId;
	@DatabaseField(columnName = "fingerId")
	private String fingerId;
	@DatabaseField(columnName = "fingerData")
	private String fingerData;

	public int getId() {
		return id;
	}

	public int getFingerType() {
		return fingerType;
	}

	public void setFingerType(int fingerType) {
		this.fingerType = fingerType;
	}

	public int getHardwareType() {
		return hardwareType;
	}

	public void setHardwareType(int hardwareType) {
		this.hardwareType = hardwareType;
	}

	public String getFingerHash() {
		return fingerHash;
	}

	public void setFingerHash(String fingerHash) {
		this.fingerHash = fingerHash;
	}

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public String getFingerId() {
		return fingerId;
	}

	public void setFingerId(String fingerId) {
		this.fingerId = fingerId;
	}

	public String getFingerData() {
		return fingerData;
	}

	public void setFingerData(String fingerData) {
		this.fingerData = fingerData;
	}

	/**
	 * Returns an empty string when Obj.isNULL reports none of empId, fingerId or fingerData, and
	 * otherwise a message for one of them. The checks run in order and each failure overwrites
	 * msg, so the last failing check decides the result. For example, if empId and fingerData are
	 * both missing, the fingerData message comes back. fingerHash and the two type codes are not
	 * checked.
	 */
	public String checking() {
		String msg = "";
		if (Obj.isNULL(empId))
			msg = "用户工号不能为空";
		if (Obj.isNULL(fingerId))
			msg = "指纹ID不能为空";
		if (Obj.isNULL(fingerData))
			msg = "指纹数据不能为空";
		return msg;
	}

	@Override
	public String toString() {
		return "FingerInfo{" +
				"id=" + id +
				", empId='" + empId + '\'' +
				", fingerId='" + fingerId + '\'' +
				", fingerData='" + fingerData + '\'' +
				", fingerHash='" + fingerHash + '\'' +
				", hardwareType=" + hardwareType +
				'}';
	}
}
