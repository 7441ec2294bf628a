/*
 * Wraps a list of RbFinglerIndex entries for a fingerprint index reply. The only constructor sets
 * the list, and the setter can replace it.
 */
package com.draratra.aland_public_module.web_entity;

import com.draratra.aland_public_module.iso.db.entity.RbFinglerIndex;

import java.util.List;

/**
 * 指纹索引列表返回数据
 */
public class ResultRbFinglersEntity {
    List<RbFinglerIndex> rbFinglerIndexList;

    public ResultRbFinglersEntity(List<RbFinglerIndex> rbFinglerIndexList)
    {
        this.rbFinglerIndexList = rbFinglerIndexList;
    }

    /**
     * Returns the stored reference, not a copy. toString prints each entry through its own
     * toString, or prints null when no list is set.
     */
    public List<RbFinglerIndex> getRbFinglerIndexList() {
        return rbFinglerIndexList;
    }

    public void setRbFinglerIndexList(List<RbFinglerIndex> rbFinglerIndexList) {
        this.rbFinglerIndexList = rbFinglerIndexList;
    }

    @Override
    public String toString() {
        return "ResultRbFinglersEntity{" +
                "rbFinglerIndexList=" + rbFinglerIndexList +
                '}';
    }
}
