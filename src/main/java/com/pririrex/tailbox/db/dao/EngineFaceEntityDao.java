/*
 * Backs the face engine's FaceDao interface with EngineFaceEntity rows in the face database.
 * Writes wrap the given FaceEntity in a new EngineFaceEntity, and reads unwrap each row through
 * getFaceEntity. Updates, deletes and name lookups all address rows by the user_name column.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.arcsoft.core.facedb.dao.FaceDao;
import com.arcsoft.core.facedb.entity.FaceEntity;
import com.j256.ormlite.stmt.Where;
import com.torrozo.tailbox.db.bean.EngineFaceEntity;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.DeleteWhere;
import com.draratra.ormlib.QueryWhere;
import com.draratra.ormlib.UpdataWhere;
import com.draratra.utilslib.data.Obj;

import java.util.ArrayList;
import java.util.List;

public class EngineFaceEntityDao extends BaseDao<EngineFaceEntity> implements FaceDao{

    public EngineFaceEntityDao() {
        super(App.getContext(), InfoDbConfig.face_dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.face_dbTableClass;
    }

    /**
     * Takes no argument, unlike the BaseDao static of the same name, and returns the instance that
     * BaseDao.getDaoInstance gives for this class.
     */
    public static EngineFaceEntityDao getDaoInstance() {
        return BaseDao.getDaoInstance(EngineFaceEntityDao.class);
    }

    @Override
    public List<FaceEntity> getAllFaces() {
        List<FaceEntity> list = new ArrayList<>();
        List<EngineFaceEntity> allEngineFaceInfos = queryAll();
        for (EngineFaceEntity engineFaceEntity : allEngineFaceInfos) {
            list.add(engineFaceEntity.getFaceEntity());
        }
        return list;
    }

    @Override
    public int updateFaceEntity(final FaceEntity faceEntity) {
        return  updateByWhere(new EngineFaceEntity(faceEntity), new UpdataWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("user_name",faceEntity.getUserName());
            }
        });
    }

    @Override
    public int deleteFace(final FaceEntity faceEntity) {
        return deleteByWhere(new DeleteWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("user_name",faceEntity.getUserName());
            }
        });
    }

    @Override
    public long insert(FaceEntity faceEntity) {
        return add(new EngineFaceEntity(faceEntity));
    }

    @Override
    public int getFaceCount() {
        return (int)cloumCount();
    }

    @Override
    public List<FaceEntity> getFaces(int offset, int limit) {
        return null;
    }

    /**
     * Returns the first row with this user_name, unwrapped, or null when Obj.notNULL rejects the
     * result.
     */
    @Override
    public FaceEntity getFaceByName(final String name) {
        List<EngineFaceEntity> faceEntities = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("user_name",name);
            }
        });
        if (Obj.notNULL(faceEntities)) {
            return faceEntities.get(0).getFaceEntity();
        }
        return null;
    }

    @Override
    public int deleteFaceByName(final String userName) {
        return deleteByWhere(new DeleteWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("user_name",userName);
            }
        });
    }

}
