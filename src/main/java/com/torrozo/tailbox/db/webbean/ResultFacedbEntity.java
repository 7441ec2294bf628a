/*
 * Holds the four face-database lists plus a code field and turns itself into JSON with Gson. The
 * lists start empty, and the getters return the live lists, so callers fill them in place because
 * there are no setters.
 */
package com.torrozo.tailbox.db.webbean;

import com.pririrex.tailbox.db.bean.UserInfo;
import com.google.gson.Gson;
import com.torrozo.tailbox.db.bean.EngineFaceEntity;
import com.torrozo.tailbox.db.bean.FaceInfo;
import com.torrozo.tailbox.db.bean.FaceRelevance;

import java.util.ArrayList;
import java.util.List;

public class ResultFacedbEntity {
    /**
     * Never assigned in this class, so it stays 0 and shows as 0 in the JSON output.
     */
    private int code;
    private List<UserInfo> userInfoList;
    private List<FaceInfo> faceInfoList;
    private List<FaceRelevance> faceRelevanceList;
    private List<EngineFaceEntity> engineFaceEntityList;
    public ResultFacedbEntity() {
        userInfoList = new ArrayList<>();
        faceInfoList = new ArrayList<>();
        faceRelevanceList = new ArrayList<>();
        engineFaceEntityList = new ArrayList<>();
    }

    public List<UserInfo> GetUserInfoList(){
        return userInfoList;
    }

    public List<FaceInfo> GetFaceInfoList(){
        return faceInfoList;
    }

    public List<FaceRelevance> GetFaceRelevanceList(){
        return faceRelevanceList;
    }

    public List<EngineFaceEntity> GetEngineFaceEntityList(){
        return engineFaceEntityList;
    }
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
