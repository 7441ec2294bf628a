/*
 * Keeps display style settings in the styleSettingInfo table. These are a theme name, show/hide
 * switches for the device name, top title, bottom info and two bottom logos, a factory info text,
 * and one background colour split into red, green and blue parts. Each accessor reads or writes a
 * single field, and ORMLite maps the fields to the named columns.
 */
package com.pririrex.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "styleSettingInfo")
public class StyleSettingInfo {

	@DatabaseField(generatedId = true, columnName = "id")
	private int id;
	@DatabaseField(columnName = "themeName")
	private String themeName;
	@DatabaseField(columnName = "deviceNameShow")
	private boolean deviceNameShow;
	@DatabaseField(columnName = "bottominfoShow")
	private boolean bottominfoShow;
	@DatabaseField(columnName = "bottomLogo1Show")
	private boolean bottomLogo1Show;
	@DatabaseField(columnName = "bottomLogo2Show")
	private boolean bottomLogo2Show;
	@DatabaseField(columnName = "factory_info")
	private String factory_info;
	/**
	 * This and the two fields below are boxed Integer, unlike the primitive fields, so each colour
	 * part can be stored and returned as null if it was never set. Callers who unbox it to int
	 * must allow for that. No range is enforced, so values outside 0 to 255 are kept as given.
	 */
	@DatabaseField(columnName = "help_back_r")
	private Integer help_back_r;
	@DatabaseField(columnName = "help_back_g")
	private Integer help_back_g;
	@DatabaseField(columnName = "help_back_b")
	private Integer help_back_b;
	@DatabaseField(columnName = "toptitelShow")
	private boolean toptitelShow;

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public boolean isToptitelShow() {
		return toptitelShow;
	}

	public void setToptitelShow(boolean toptitelShow) {
		this.toptitelShow = toptitelShow;
	}

	public Integer getHelp_back_g() {
		return help_back_g;
	}

	public void setHelp_back_g(Integer help_back_g) {
		this.help_back_g = help_back_g;
	}

	public Integer getHelp_back_b() {
		return help_back_b;
	}

	public void setHelp_back_b(Integer help_back_b) {
		this.help_back_b = help_back_b;
	}

	public Integer getHelp_back_r() {
		return help_back_r;
	}

	public void setHelp_back_r(Integer help_back_r) {
		this.help_back_r = help_back_r;
	}

	/**
	 * Returns the same String as getFactory_info even though it has the "is" prefix, because both
	 * read factory_info.
	 */
	public String isFactory_info() {
		return factory_info;
	}

	public void setFactory_info(String factory_info) {
		this.factory_info = factory_info;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isDeviceNameShow() {
		return deviceNameShow;
	}

	public void setDeviceNameShow(boolean deviceNameShow) {
		this.deviceNameShow = deviceNameShow;
	}

	public boolean isBottominfoShow() {
		return bottominfoShow;
	}

	public void setBottominfoShow(boolean bottominfoShow) {
		this.bottominfoShow = bottominfoShow;
	}

	public boolean isBottomLogo1Show() {
		return bottomLogo1Show;
	}

	public void setBottomLogo1Show(boolean bottomLogo1Show) {
		this.bottomLogo1Show = bottomLogo1Show;
	}

	public boolean isBottomLogo2Show() {
		return bottomLogo2Show;
	}

	public void setBottomLogo2Show(boolean bottomLogo2Show) {
		this.bottomLogo2Show = bottomLogo2Show;
	}

	public String getFactory_info() {
		return factory_info;
	}

	/**
	 * Leaves out themeName and toptitelShow, so changes to those two do not show in the printed
	 * form.
	 */
	@Override
	public String toString() {
		return "StyleSettingInfo{" +
				"id=" + id +
				", deviceNameShow=" + deviceNameShow +
				", bottominfoShow=" + bottominfoShow +
				", bottomLogo1Show=" + bottomLogo1Show +
				", bottomLogo2Show=" + bottomLogo2Show +
				", factory_info='" + factory_info + '\'' +
				", help_back_r=" + help_back_r +
				", help_back_g=" + help_back_g +
				", help_back_b=" + help_back_b +
				'}';
	}
}
