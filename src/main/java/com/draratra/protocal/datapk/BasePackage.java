/*
 * Base for one field of a frame, used both when building a frame and when parsing one. It holds
 * the field's bytes with a length, its index within the frame, and descriptive text. The
 * self-typed parameter T lets setPackageIndex and setData return the subclass for chaining. The
 * length constructor allocates a zeroed buffer of that size; the byte-array constructor keeps the
 * passed array and takes its length.
 */
package com.draratra.protocal.datapk;

import java.util.Arrays;

/*
 * 既是编发包，也是解发包的基类;因为大部分的东西是相通的所以把他作为一个基类;
 * 
 * 
 * */

public abstract class BasePackage<T extends BasePackage> {
	int packageIndex;// 序号

	byte[] data;
	int len;// 当前包大小

	int type;
	String detail;// 说明
	String other;// 其它帮助信息用于其它用处
	String name;

	public BasePackage(int packageIndex, int len, String name) {
		this.packageIndex = packageIndex;
		this.len = len;
		this.name = name;
		data = new byte[len];
	}

	public BasePackage(int packageIndex, byte[] data, String name) {
		this.packageIndex = packageIndex;
		this.data = data;
		this.len = data.length;
		this.name = name;
	}

	public T setPackageIndex(int packageIndex) {
		this.packageIndex = packageIndex;
		return (T) this;
	}

	/**
	 * Changes only len, not data, so the two can disagree until setData is called.
	 */
	public void setLen(int len) {
		this.len = len;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPackageIndex() {
		return packageIndex;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Sets data and len together, so len always matches the new array.
	 */
	public T setData(byte[] data) {
		this.data = data;
		this.len = data.length;
		return (T) this;
	}

	public int getLen() {
		return this.len;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDetail() {
		return detail;
	}

	public String getOther() {
		return other;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "BasePackage{" +
				"packageIndex=" + packageIndex +
				", data=" + Arrays.toString(data) +
				", len=" + len +
				", type=" + type +
				", detail='" + detail + '\'' +
				", other='" + other + '\'' +
				", name='" + name + '\'' +
				'}';
	}
}
