/*
 * ORMLite row for one fingerprint template in engine_finger_info, linking a module finger number
 * to its feature data; the database assigns id on insert.
 */
package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Describe: 引擎指纹库数据（finger.db，与 EngineFaceEntity 相对）
 */
@DatabaseTable(tableName = "engine_finger_info")
public class EngineFingerInfo {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    /**
     * 指纹模块内的指纹编号
     */
    @DatabaseField(columnName = "fingerId")
    private String fingerId;

    /**
     * 特征值（Base64）
     */
    @DatabaseField(columnName = "feature_data")
    private String featureData;

    /**
     * ORMLite 读出行时用无参构造
     */
    public EngineFingerInfo() {
    }
}
