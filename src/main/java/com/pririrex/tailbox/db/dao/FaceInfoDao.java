/*
 * Stores face records in the face database and looks them up by empId or by dataSources value, or
 * deletes them by empId. The lookup by empId decrypts photoData with AesBase64EncryptUtils before
 * returning the record.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.j256.ormlite.stmt.Where;
import com.torrozo.tailbox.db.bean.FaceInfo;
import com.draratra.aland_public_module.encryption.EncryptionHelper;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.DeleteWhere;
import com.draratra.ormlib.QueryWhere;
import com.draratra.utilslib.data.AesBase64EncryptUtils;
import com.draratra.utilslib.data.Obj;

import java.util.List;

public class FaceInfoDao extends BaseDao<FaceInfo> {


    public FaceInfoDao() {
        super(App.getContext(), InfoDbConfig.face_dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.face_dbTableClass;
    }

    public static FaceInfoDao getInstance()
    {
        return getDaoInstance(FaceInfoDao.class);
    }


    /**
     * Returns the first row for empId, with photoData replaced by its decryption under
     * EncryptionHelper.publicKey. The change is made only on the returned object and nothing is
     * written back. If decryption throws, the stack trace is printed and photoData is returned as
     * stored.
     */
    public FaceInfo getFaceInfoBiEmid(final String empId)
    {
        List<FaceInfo> infos = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId",empId);
            }
        });
        if (Obj.isNULL(infos)) {
            return null;
        }
       FaceInfo info = infos.get(0);
        try {
            info.setPhotoData( AesBase64EncryptUtils.aesDecrypt( info.getPhotoData(), EncryptionHelper.publicKey));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 根据人员来源 获取人脸信息
     * @param dataSources
     * @return
     */

    public List<FaceInfo> queryByDataSources(final int dataSources)
    {
      // Returns every row whose dataSources equals the argument, in the order queryByWhere gives.
      return   queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("dataSources",dataSources);
            }
        });
    }


    /**
     * Deletes every row with this empId.
     */
    public void deleteByEmployID(final String employID)
    {
        deleteByWhere(new DeleteWhere() {
            @Override
            public Where where(Where where) throws Exception
            {
                return where.eq("empId",employID);
            }
        });
    }



}
