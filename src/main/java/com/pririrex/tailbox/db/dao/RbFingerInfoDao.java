/*
 * Manages finger template slots in the finger database on behalf of the IRbfinglerDb interface.
 * Each RbFinglerIndex row is a slot holding an id, a used flag, owner fields (empId, fingerId),
 * template data with its MD5 hash, a stree flag and a pushServer flag. getUnUseId picks a free
 * slot, and the updataFinglerStatus overloads claim or clear a slot. updateFinglerModule stores
 * template data in a slot, and the query methods read slots back. Every read and write goes
 * through BaseDao where-clause helpers.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.pririrex.tailbox.log.FingerLogHelper;
import com.j256.ormlite.stmt.Where;
import com.draratra.aland_public_module.devices.finger.IRbfinglerDb;
import com.draratra.aland_public_module.iso.db.entity.RbFinglerIndex;
import com.draratra.logger.log.Logger;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.DeleteWhere;
import com.draratra.ormlib.QueryWhere;
import com.draratra.ormlib.UpdataWhere;
import com.draratra.utilslib.data.MD5Util;
import com.draratra.utilslib.data.Obj;

import java.util.List;

public class RbFingerInfoDao extends BaseDao<RbFinglerIndex> implements IRbfinglerDb {

    public RbFingerInfoDao() {
        super(App.getContext(), InfoDbConfig.finger_dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.finger_dbTableClass;
    }


    public static RbFingerInfoDao getInstance() {
        return getDaoInstance(RbFingerInfoDao.class);
    }

    @Override
    public List<RbFinglerIndex> queryByEmpid(String empId) {

        return queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId", empId);
            }
        });
    }

    /**
     * Unlike FingerInfoDao, this matches stree as a boolean value in a column named stree.
     */
    public List<RbFinglerIndex> queryByEmpidAndStree(String empId, boolean stree) {
        return queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId", empId)
                        .and()
                        .eq("stree", stree);
            }
        });
    }


    @Override
    public int updataFinglerStatus(int id, boolean isOld) {

        final List<RbFinglerIndex> list = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("id", id);
            }
        });

        if (Obj.notNULL(list)) {
            RbFinglerIndex index = list.get(0);

            index.setUsed(isOld);
            if (!isOld) {
                index.setEmpid("");
                index.setFingerId("");
                index.setFingerHash("");
                index.setFingerData("");
                index.setStree(false);
                index.setPushServer(false);
            }
            return update(index);
        }

        return 0;
    }

    @Override
    public int updataFinglerStatus(int id, String user, boolean server, String empid, boolean isStree) {
        RbFinglerIndex index = queryById(id);

        if (Obj.isNULL(index)) {
            return -1;
        }

        index.setId(id);
        index.setUsed(true);
        index.setPushServer(server);
        index.setFingerId(user);
        index.setStree(isStree);
        // When Obj.notNULL rejects empid, the stored empId is left unchanged instead of being
        // overwritten.
        if (Obj.notNULL(empid)) {
            index.setEmpid(empid);
        }

        return updateByWhere(index, new UpdataWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("id", id);
            }
        });
    }

    @Override
    public RbFinglerIndex queryByfingerId(String fingerId) {
        List<RbFinglerIndex> indexList = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("fingerId", fingerId);
            }
        });
        if (Obj.notNULL(indexList)) {
            return indexList.get(0);
        }
        return null;
    }

    @Override
    public RbFinglerIndex getUnUseId() {
        List<RbFinglerIndex> indexes = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("used", false);
            }

            @Override
            public String orderBy() {
                return "id";
            }

            @Override
            public boolean ascending() {
                return true;
            }
        });
        // Logs how many unused slots were found, or "null " when the query returned null.
        Logger.e(indexes == null ? "null " : "" + indexes.size());
        if (Obj.isNULL(indexes)) {
            // no unused slot: fall back to used slots without a finger id
            indexes = queryByWhere(new QueryWhere() {
                @Override
                public Where where(Where where) throws Exception {
                    return where.eq("used", true)
                            .and()
                            .eq("fingerId", "");
                }

                @Override
                public String orderBy() {
                    return "id";
                }

                @Override
                public boolean ascending() {
                    return true;
                }
            });
            // Logs the size of the fallback result, or "null " when it is null.
            Logger.e(indexes != null ? indexes.size() + "" : "null ");
        }

        if (Obj.notNULL(indexes)) {
            return indexes.get(0);
        }

        return null;
    }

    @Override
    public void updateFinglerModule(final int id, final String fingerId, String fingerData) {
        final RbFinglerIndex finglerIndex = queryById(id);

        if (Obj.isNULL(finglerIndex)) {
            return;
        }

        finglerIndex.setFingerId(fingerId);
        finglerIndex.setFingerData(fingerData);
        finglerIndex.setFingerHash(MD5Util.md5(fingerData));
        Logger.e("updateFinglerModule   " + finglerIndex.toString());
        // Records the updated slot in the finger log as well as the general logger.
        FingerLogHelper.INSTANCE.log("updateFinglerModule :" + finglerIndex.toString());
        updateByWhere(finglerIndex, new UpdataWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("id", finglerIndex.getId());
            }
        });
    }

    @Override
    public List<RbFinglerIndex> lickByUser(String user) {
        return queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.like("fingerId", "%" + user + "%")
                        .and()
                        .eq("pushServer", true);
            }
        });
    }


    @Override
    public List<RbFinglerIndex> queryVailds() {

        return queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("pushServer", true)
                        .and()
                        .eq("used", true);
            }
        });
    }

    /**
     * Deletes the matching slot rows outright, whereas updataFinglerStatus with isOld false keeps
     * the row and blanks it.
     */
    public void deleteByEmployID(String employID) {
        deleteByWhere(new DeleteWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId", employID);
            }
        });
    }


}
