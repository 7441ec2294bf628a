/*
 * Holds face recognition settings in the faceSettingInfo table: two float thresholds, switches for
 * IR and its active variant, a camera switch flag and two integer orientations. ORMLite maps each
 * annotated field to its named column, and the accessors only copy values in and out. No method
 * checks the range of the thresholds or orientations.
 */
package com.pririrex.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "faceSettingInfo")
public class FaceSettingInfo {

	/**
	 * The database generates this on insert, and this class has no accessor for it.
	 */
	@DatabaseField(generatedId = true, columnName = "id")
	private int id;
	@DatabaseField(columnName = "rgbThreshold")
	private float rgbThreshold;
	@DatabaseField(columnName = "irThreshold")
	private float irThreshold;
	@DatabaseField(columnName = "isOpenIr")
	private boolean isOpenIr;
	@DatabaseField(columnName = "isOpenIrActive")
	private boolean isOpenIrActive;
	@DatabaseField(columnName = "switch_camera")
	private boolean switch_camera;
	/**
	 * The explicit 0 is the same as Java's default for int, so a new object stores 0 unless
	 * setCamerOri is called.
	 */
	@DatabaseField(columnName = "camerOri")
	private int camerOri = 0;
	@DatabaseField(columnName = "vallCamerOri")
	private int vallCamerOri;

	public boolean isSwitch_camera() {
		return switch_camera;
	}

	public void setSwitch_camera(boolean switch_camera) {
		this.switch_camera = switch_camera;
	}

	public float getRgbThreshold() {
		return rgbThreshold;
	}

	public void setRgbThreshold(float rgbThreshold) {
		this.rgbThreshold = rgbThreshold;
	}

	public float getIrThreshold() {
		return irThreshold;
	}

	public void setIrThreshold(float irThreshold) {
		this.irThreshold = irThreshold;
	}

	public boolean isOpenIr() {
		return isOpenIr;
	}

	public void setOpenIr(boolean openIr) {
		isOpenIr = openIr;
	}

	public boolean isOpenIrActive() {
		return isOpenIrActive;
	}

	public void setOpenIrActive(boolean openIrActive) {
		isOpenIrActive = openIrActive;
	}

	/**
	 * Leaves out camerOri and vallCamerOri, so two objects that differ only in orientation print
	 * the same text.
	 */
	@Override
	public String toString() {
		return "FaceSettingInfo{" +
				"id=" + id +
				", rgbThreshold=" + rgbThreshold +
				", irThreshold=" + irThreshold +
				", isOpenIr=" + isOpenIr +
				", isOpenIrActive=" + isOpenIrActive +
				", switch_camera=" + switch_camera +
				'}';
	}

	public int getCamerOri() {
		return camerOri;
	}

	public void setCamerOri(int camerOri) {
		this.camerOri = camerOri;
	}

	public int getVallCamerOri() {
		return vallCamerOri;
	}

	public void setVallCamerOri(int vallCamerOri) {
		this.vallCamerOri = vallCamerOri;
	}
}
