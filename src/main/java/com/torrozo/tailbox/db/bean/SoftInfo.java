/*
 * Maps the SoftInfo table. Only id is annotated, so softCode and softVersion are never stored or
 * loaded.
 */
package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 软件信息
 */
@DatabaseTable(tableName = "SoftInfo")
public class SoftInfo {

    @DatabaseField(columnName = "id" , generatedId = true)
    int id;

    String softCode;

    String softVersion;
}
