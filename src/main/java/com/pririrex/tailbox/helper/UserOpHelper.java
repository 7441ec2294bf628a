/*
 * Keeps in memory, for the running process, the users who have passed verification. General
 * authorization users and the users for one box are each kept in a map keyed by employee id, and
 * authorization entries are kept in a list. The box user map is tied to a boxId, and isBoxOpUser
 * succeeds only when the requested box matches it. Callers fill these collections with the add and
 * set methods and empty them with the clear methods; nothing here is persisted.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.log.OperateLogHalper;
import com.blankj.utilcode.util.GsonUtils;
import com.draratra.aland_public_module.iso.bean.UserAuthPassBean;
import com.draratra.utilslib.data.Obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 储存巡检 解锁的用户
 */
public class UserOpHelper {

    /**
     * Created eagerly when the class loads; the private constructor makes it the only instance.
     */
    static UserOpHelper userOpHelper = new UserOpHelper();

    private UserOpHelper() {
    }

    public static UserOpHelper getInstance() {
        return userOpHelper;
    }

    Map<String, UserInfo> authUserMap = new HashMap<>();
    Map<String, UserInfo> boxOpUserMap = new HashMap<>();
    Map<String, UserInfo> isoOpUserMap = new HashMap<>();
    List<UserAuthPassBean> isoOpUserList = new ArrayList<UserAuthPassBean>();
    /**
     * Identifies the box that boxOpUserMap belongs to; clearBoxOpUser sets it to -1.
     */
    int boxId = 0;

    public void addAuthOpUser(UserInfo value) {
        if (Obj.isNULL(value)) return;
        OperateLogHalper.INSTANCE.log("添加验证用户");
        // A second user with the same empId replaces the first one.
        authUserMap.put(value.getEmpId(), value);
    }

    public void setAuthOpUser(Map<String, UserInfo> authUserMap) {
        // A null argument empties the current map. A non-null map is stored by reference, so later
        // changes made by the caller show up here.
        if (authUserMap == null) {
            this.authUserMap.clear();
            return;
        }
        this.authUserMap = authUserMap;
    }

    public boolean isAuthOpUser() {
        return Obj.notNULL(authUserMap) && authUserMap.size() > 0;
    }

    public Map<String, UserInfo> getAuthUserMap() {
        return authUserMap;
    }

    public Map<String, UserInfo> getBoxOpUserMap() {
        return boxOpUserMap;
    }

    public void addBoxOpUser(UserInfo value) {
        if (Obj.isNULL(value)) return;
        boxOpUserMap.put(value.getEmpId(), value);
    }

    public void setBoxOpUser(Map<String, UserInfo> authUserMap) {
        // Keeps the current boxId.
        setBoxOpUser(authUserMap, boxId);
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public void setBoxOpUser(Map<String, UserInfo> authUserMap, int boxId) {
        // A null map changes nothing, boxId included.
        if (authUserMap == null) return;
        this.boxOpUserMap = authUserMap;
        this.boxId = boxId;
    }

    public boolean isBoxOpUser(int boxid) {

        OperateLogHalper.INSTANCE.log(
                "thisBoxid " + this.boxId + "   boxid:" + boxid + "users " + GsonUtils.toJson(this.boxOpUserMap));
        // Needs a non-empty user map and a stored boxId equal to boxid; with users present after
        // setBoxId(3), isBoxOpUser(3) is true and isBoxOpUser(4) is false.
        return boxOpUserMap != null && boxOpUserMap.size() > 0 && this.boxId == boxid;
    }

    public void clearAuthOpUser() {
        OperateLogHalper.INSTANCE.log("清理验证用户");
        this.setAuthOpUser(null);
    }


    public void clearBoxOpUser() {
        // setBoxOpUser(null) returns at once, so the next two lines do the clearing; clear()
        // empties the map object held here, which may be one a caller passed in.
        this.setBoxOpUser(null);
        this.boxOpUserMap.clear();
        this.boxId = -1;
    }


    public void addIsoAutherUser(List<UserAuthPassBean> encrollList) {
        // Replaces the whole list; a null argument leaves it empty.
        isoOpUserList.clear();
        if (Obj.notNULL(encrollList)) {
            isoOpUserList.addAll(encrollList);
        }
    }

    public void clearIsoAutherUser() {
        isoOpUserList.clear();
    }

    public void addIsoAutherUser(String value) {
        // Appends an entry that carries only the number, with no duplicate check.
        UserAuthPassBean userAuthPassBean = new UserAuthPassBean();
        userAuthPassBean.setNumber(value);
        isoOpUserList.add(userAuthPassBean);
    }


    public boolean isIsoAuthOpUser() {
        return !isoOpUserList.isEmpty();
    }


}
