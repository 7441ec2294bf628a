package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Shares the table name "alarmInfo" with AlarmRulesInfo, so both map to the same table.
 */
@DatabaseTable(tableName = "alarmInfo")
public class AlarmInfo {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;


}
