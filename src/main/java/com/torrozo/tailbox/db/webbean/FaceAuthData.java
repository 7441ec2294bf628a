/*
 * Gathers every row from four face-database DAOs into one ResultFacedbEntity. A single shared
 * instance is created lazily under a class lock and keeps the DAO singletons fetched in its
 * constructor. Each call to GenerateResultFacedbEntity queries all four tables again and copies
 * the rows into a new entity.
 */
package com.torrozo.tailbox.db.webbean;

import com.pririrex.tailbox.db.dao.EngineFaceEntityDao;
import com.pririrex.tailbox.db.dao.FaceInfoDao;
import com.pririrex.tailbox.db.dao.FaceRelevanceDao;
import com.pririrex.tailbox.db.dao.UserInfoDao;

public class FaceAuthData {

    private static FaceAuthData instance;

    private FaceRelevanceDao faceRelevanceDao;
    private EngineFaceEntityDao engineFaceEntityDao;
    private UserInfoDao userInfoDao;
    private FaceInfoDao faceInfoDao;

    public FaceAuthData() {
        faceRelevanceDao = FaceRelevanceDao.getInstance();
        engineFaceEntityDao = EngineFaceEntityDao.getDaoInstance();
        userInfoDao = UserInfoDao.getInstance();
        faceInfoDao = FaceInfoDao.getInstance();
    }

    public static FaceAuthData getInstance() {
        // Holding the class lock makes the null check and the creation happen as one step, so
        // callers racing on the first call all get the same instance.
        synchronized (FaceAuthData.class) {
            synchronized (FaceAuthData.class) {
                if (instance == null) {
                    instance = new FaceAuthData();
                }
            }
            return instance;
        }
    }

    public ResultFacedbEntity GenerateResultFacedbEntity() {
        // A fresh entity starts with empty lists, so each addAll leaves only the rows read on this
        // call, not rows from earlier calls.
        ResultFacedbEntity resultFacedbEntity = new ResultFacedbEntity();
        resultFacedbEntity.GetEngineFaceEntityList().addAll(engineFaceEntityDao.queryAll());
        resultFacedbEntity.GetFaceInfoList().addAll(faceInfoDao.queryAll());
        resultFacedbEntity.GetFaceRelevanceList().addAll(faceRelevanceDao.queryAll());
        resultFacedbEntity.GetUserInfoList().addAll(userInfoDao.queryAll());
        return resultFacedbEntity;
    }

}
