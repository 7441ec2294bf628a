/*
 * Storage contract for the face library: listing all faces or one page of them, counting, lookup
 * and deletion by user name, and insert, update and delete of single entities.
 */
package com.arcsoft.core.facedb.dao;

import com.arcsoft.core.facedb.entity.FaceEntity;

import java.util.List;

/**
 * @describe 人脸库的存储，由应用实现（按 userName 区分人脸）后交给 FaceServer.init
 */
public interface FaceDao {
    List<FaceEntity> getAllFaces();

    int updateFaceEntity(FaceEntity faceEntity);

    int deleteFace(FaceEntity faceEntity);

    long insert(FaceEntity faceEntity);

    int getFaceCount();

    List<FaceEntity> getFaces(int offset, int limit);

    FaceEntity getFaceByName(String name);

    int deleteFaceByName(String userName);

    int deleteAll();
}
