/*
 * Manages the locally stored user records for UserManageFragment: listing them, adding a user,
 * updating a user by employee id, and deleting a user along with the face and fingerprint data
 * kept under that employee id. Each add, update or delete ends by calling loadUserInfos, so the
 * view receives a freshly queried list after every change. Every call to the view is wrapped in
 * its own try/catch, so an exception there is printed and the remaining database and refresh steps
 * still run.
 */
package com.pririrex.tailbox.mvp.persenter;

import com.pririrex.tailbox.app.service.WorkService;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.EngineFaceEntityDao;
import com.pririrex.tailbox.db.dao.EnterIsoUserInfoDao;
import com.pririrex.tailbox.db.dao.FaceInfoDao;
import com.pririrex.tailbox.db.dao.FaceRelevanceDao;
import com.pririrex.tailbox.db.dao.FingerInfoDao;
import com.pririrex.tailbox.db.dao.FingerRelevanceDao;
import com.pririrex.tailbox.db.dao.RbFingerInfoDao;
import com.pririrex.tailbox.db.dao.UserInfoDao;
import com.pririrex.tailbox.helper.BrodEventHelper;
import com.pririrex.tailbox.http.HttpInterfaceHelper;
import com.pririrex.tailbox.ui.fragment.UserManageFragment;
import com.j256.ormlite.stmt.Where;
import com.torrozo.tailbox.db.bean.FaceRelevance;
import com.torrozo.tailbox.mvp.persenter.base.ManBasePersenter;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.logger.log.Logger;
import com.draratra.mvplibrary.mvp.base.BaseModle;
import com.draratra.ormlib.QueryWhere;
import com.draratra.utilslib.data.Obj;

import java.util.List;

public class UserManagePersenter<M extends BaseModle> extends ManBasePersenter<UserManageFragment, M> {

    /**
     * Shared by the list, add and update paths; the delete path creates a fresh DAO for each of
     * the other tables it clears.
     */
    private UserInfoDao userInfoDao=new UserInfoDao();

    /**
     * The query runs on the calling thread and only the view callback is posted through runOnUI; a
     * null result is logged as "null" and still handed to the view.
     */
    public void loadUserInfos() {
        final List<UserInfo> queryAll = userInfoDao.queryAll();
        Logger.e(Obj.notNULL(queryAll)?queryAll.toString():"null");
        runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    getV().onUserInfos(queryAll);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void prepareSetHelper() {
        try {
            getV().setHelperMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareSetTitel() {
        try {
            getV().changeTopBranch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The UserModify event is broadcast before the write, and fromServer is forced to 1 whatever
     * the caller set. The row to update is matched by employee id. A failure of the heartbeat
     * request is only printed and does not undo the update.
     */
    public void pushChanageUser(UserInfo userInfo) {
        BrodEventHelper.getInstance().newEvent(EventTypeEnum.UserModify);
        userInfo.setFromServer(1);
        userInfoDao.utdataUserByEmpId(userInfo);

        try {
            getV().onChangeSuccess(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadUserInfos();
        try {
            HttpInterfaceHelper.heartBeatEvent(WorkService.getBaseInfoRequestEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null user returns silently with no view callback.
     */
    public void addUserInfo(final UserInfo userInfo) {
        if (Obj.isNULL(userInfo)) {
            return;
        }

        // 验证工号
        List<UserInfo> sameEmpIdUsers = userInfoDao.queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId", userInfo.getEmpId());
            }
        });

        // Any existing row with the same empId rejects the add before anything is written, so
        // calling this twice with empId "A1" stops here on the second call.
        if (Obj.notNULL(sameEmpIdUsers) && sameEmpIdUsers.size() > 0) {
            try {
                getV().onAddUserFaile("该工号已存在。");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // The wait dialog is shown only once the duplicate check passes, and nothing in this
        // method dismisses it.
        try {
            getV().showWaitDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

        userInfoDao.add(userInfo);

        try {
            getV().onAddUserSuccess(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadUserInfos();
    }

    public void deleteLocalUser(String employID){
        //删除人员
        userInfoDao.deleteByEmployID(employID);

        //删除人脸
        FaceInfoDao faceInfoDao=new FaceInfoDao();
        faceInfoDao.deleteByEmployID(employID);

        FaceRelevanceDao faceRelevanceDao=new FaceRelevanceDao();
        // The relevance row has to be read before it is deleted below, because its faceId names
        // the face-engine entry to remove; with no relevance row the engine step is skipped and
        // the other deletions still run.
        FaceRelevance faceRelevance = faceRelevanceDao.queryByEmployID(employID);
        if(faceRelevance != null){
            String faceId = faceRelevance.getFaceId();
            EngineFaceEntityDao.getDaoInstance().deleteFaceByName(faceId);
        }
        faceRelevanceDao.deleteByEmployID(employID);

        FingerInfoDao fingerInfoDao=new FingerInfoDao();
        fingerInfoDao.deleteByEmployID(employID);

        FingerRelevanceDao fingerRelevanceDao = new FingerRelevanceDao();
        fingerRelevanceDao.deleteByEmployID(employID);

        //删除锐柏指纹
        RbFingerInfoDao rbFingerInfoDao = new RbFingerInfoDao();
        rbFingerInfoDao.deleteByEmployID(employID);

        //删除进立所指纹
        EnterIsoUserInfoDao enterIsoUserInfoDao = new EnterIsoUserInfoDao();
        enterIsoUserInfoDao.deleteByEmployID(employID);

        try {
            getV().onDeleteSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadUserInfos();
    }

}
