/*
 * Stores one row per kind of time period in timeEntityType, with a type code and a description
 * text. It also defines the Type enum, which maps those codes to named constants with a label
 * each.
 */
package com.pririrex.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Description:时间表 信息
 */
@DatabaseTable(tableName = "timeEntityType")
public class TimeEntityType {
	@DatabaseField(generatedId = true, columnName = "id")
	private int id;
	/**
	 * With unique = true there can be at most one row per code. A new object defaults to 3, so if
	 * two fresh objects are saved without setting a type, the database rejects the second insert.
	 */
	@DatabaseField(columnName = "timeEntityType", unique = true)
	private int timeEntityType = 3;//时间实体 类型 ：1-开库时段，2-设防时段，3-紧急开库 4-紧急开箱 5.特殊节假日时段 6.隔离门非营业时段
	@DatabaseField(columnName = "str")
	private String str = "描述";

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public int getTimeEntityType() {
		return timeEntityType;
	}

	public void setTimeEntityType(int timeEntityType) {
		this.timeEntityType = timeEntityType;
	}

	@Override
	public String toString() {
		return "TimeEntityType{" +
				"id=" + id +
				", timeEntityType=" + timeEntityType +
				", str='" + str + '\'' +
				'}';
	}

	/***
	 * 时间段类型
	 */
	public enum Type {
		openChest(1, "开库时段"),
		fortify(2, "设防时段"),
		exigency_open_bank(3, "紧急开库"),
		exigency_open_box(4, "紧急开箱"),
		special_timer(5, "特殊节假日时段"),
		iso_non_operat_timer(6, "隔离门非营业时段"),
		none(-1, "");
		private int value = 0;
		private String str = "";

		Type(int value, String str) {
			this.value = value;
			this.str = str;
		}

		public int value() {
			return this.value;
		}

		public String str() {
			return this.str;
		}

		/**
		 * Maps codes 1 to 6 to their constants. Any other code, such as 0 or 7, gives none, whose
		 * value is -1 and whose text is empty.
		 */
		public static Type getType(int type) {
			switch (type) {
				case 1:
					return openChest;
				case 2:
					return fortify;
				case 3:
					return exigency_open_bank;
				case 4:
					return exigency_open_box;
				case 5:
					return special_timer;
				case 6:
					return iso_non_operat_timer;
				default:
					return none;
			}
		}

	}


}
