package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 *储物柜信息
 */
@DatabaseTable(tableName = "BoxInfo")
public class BoxInfo {
    @DatabaseField(columnName = "id", generatedId = true)
    int id;


}
