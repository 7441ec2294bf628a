/*
 * Maps the PermissionTable table, whose only column is a database-generated integer id.
 */
package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PermissionTable")
public class PermissionTable {

    @DatabaseField(columnName = "id" , generatedId = true)
    int id;

}
