/*
 * Declares storage operations on RbFinglerIndex records: lookups by finger id or empid, and
 * per-mode updates of the module string and used status. It also covers insertion only when a
 * record is absent, queryVailds, and retrieval of an unused id.
 */
package com.draratra.aland_public_module.devices.finger;

import com.draratra.aland_public_module.iso.db.entity.RbFinglerIndex;

import java.util.List;

public interface IRbfinglerDb {
    void updateFinglerModule(int fingerMode, String module, String finglerId);

    RbFinglerIndex queryByfingerId(String finglerId);

    List<RbFinglerIndex> lickByUser(String empid);

    List<RbFinglerIndex> queryByEmpid(String empid);

    int updataFinglerStatus(int fingerMode, String empid,boolean used,String finglerId,boolean updataModule);

    int updataFinglerStatus(int fingerMode,boolean used);

    List<RbFinglerIndex> queryVailds();

    RbFinglerIndex addIfNotExists(RbFinglerIndex rbFinglerIndex);

    RbFinglerIndex getUnUseId();
}
