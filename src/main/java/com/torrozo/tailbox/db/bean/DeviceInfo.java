/*
 * Maps the DeviceInfo table, where only the generated id is a column; the device fields below
 * carry no annotation or accessors, so they are never stored.
 */
package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 系统信息
 */
@DatabaseTable(tableName = "DeviceInfo")
public class DeviceInfo {

    @DatabaseField(columnName = "id",generatedId = true)
    int id;
    String deviceid;//设备ID
    private String devName;//设备名称
    private int devStatus;//设备状态
    private String ip;//ip地址
    private String gateway;//网关地址
    private String mac;//物理地址
    private String subMask; //子网掩码
    private String softwareVersion;//终端软件版本号
}
