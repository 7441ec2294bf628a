/*
 * Holds one frame built from an ordered array of BasePackage fields. setPackages joins the bytes
 * of the fields into data and records len and packageNum. preparePackages and changeData are the
 * hooks subclasses override to build the fields and rebuild the frame; here they return the stored
 * array and re-run setPackages.
 */
package com.draratra.protocal.datapk;

public class BaseDataPackage {
	int packageNum;
	int len;
	byte[] data;

	BasePackage[] packages;

	public BaseDataPackage(BasePackage[] packages) {
		setPackages(packages);
	}

	public BaseDataPackage() {
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public int getLen() {
		return this.len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public int getPackageNum() {
		return packageNum;
	}

	public void setPackageNum(int packageNum) {
		this.packageNum = packageNum;
	}

	public BasePackage[] getPackages() {
		return packages;
	}

	/**
	 * @describe 生成本帧的字段包；按指令组帧的子类覆盖，这里返回已有的包
	 */
	public BasePackage[] preparePackages() {
		return packages;
	}

	/**
	 * @describe 字段包改动后重新拼出整帧数据；需要长度、校验的子类覆盖
	 */
	public void changeData() {
		setPackages(packages);
	}

	/**
	 * Null entries count toward packageNum but add no bytes, so fields of 2, null and 3 bytes give
	 * packageNum 3 and len 5. If every entry is null, data becomes empty while len keeps its
	 * earlier value.
	 */
	public BaseDataPackage setPackages(BasePackage[] packages) {
		this.packages = packages;
		this.packageNum = packages.length;
		data = new byte[0];
		for (BasePackage basePackage : packages) {
			if (basePackage != null) {
				byte[] array = basePackage.getData();
				byte[] array1 = new byte[data.length + array.length];
				System.arraycopy(data, 0, array1, 0, data.length);
				System.arraycopy(array, 0, array1, data.length, array.length);
				data = array1;
				len = data.length;
			}
		}
		return this;
	}
}
