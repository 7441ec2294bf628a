/*
 * Maps the RoleTable table, whose only column is a database-generated integer id.
 */
package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 角色
 */
@DatabaseTable(tableName = "RoleTable")
public class RoleTable {

    @DatabaseField(columnName = "id" , generatedId = true)
    int id;


}
