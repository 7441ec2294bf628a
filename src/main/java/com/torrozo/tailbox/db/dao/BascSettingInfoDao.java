/*
 * Keeps the basic settings as a single row with id 1 in the settings database. Each getter reads
 * that row and returns a fixed default when it is missing, so callers work before any settings
 * have been saved. changeSetting writes through the same id-1 filter.
 */
package com.torrozo.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.j256.ormlite.stmt.Where;
import com.torrozo.tailbox.db.SettingDbConfig;
import com.torrozo.tailbox.db.bean.BascSettingInfo;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.QueryWhere;
import com.draratra.utilslib.data.Obj;

public class BascSettingInfoDao extends BaseDao<BascSettingInfo> {

    static BascSettingInfoDao dao;

    public BascSettingInfoDao() {
        super(App.getContext(), SettingDbConfig.dbName, SettingDbConfig.dbVersion);
    }

    public static BascSettingInfoDao getInstance() {
        return getDaoInstance(BascSettingInfoDao.class);
    }

    @Override
    protected Class[] getDbClassS() {
        return SettingDbConfig.dbTableClass;
    }

    /**
     * Always row 1; other rows are never read here.
     */
    public BascSettingInfo getSettingInfo(){
        return queryById(1);
    }

    /**
     * Adds the row, or updates the one matching id 1, so repeated saves keep to one settings row.
     */
    public void changeSetting(BascSettingInfo info){
        addOrUpdateByWhere(info, new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("id",1);
            }
        });
    }

    /**
     * Defaults to 5 when no settings row exists.
     */
    public int getfinglerCount(){
        BascSettingInfo settingInfo = getSettingInfo();
        if (Obj.isNULL(settingInfo)) {
            return 5;
        }
        else {
            return settingInfo.getSetFingerErrorCount();
        }
    }

    /**
     * Defaults to 60 when no settings row exists.
     */
    public long getFingerCountSecond(){
        BascSettingInfo settingInfo = getSettingInfo();
        if (Obj.isNULL(settingInfo)) {
            return 60l;
        }
        else {
            return settingInfo.getSetFingerCountSecond();
        }
    }


    /**
     * 5 * 60L gives 300 when no settings row exists.
     */
    public long getSystemLuckSecond(){
        BascSettingInfo settingInfo = getSettingInfo();
        if (Obj.isNULL(settingInfo)) {
            return 5 *60L;
        }
        else {
            return settingInfo.getSetLuckSecond();
        }
    }


    /**
     * Defaults to 10 when no settings row exists. getOpenBoxTimeOut below defaults to 20.
     */
    public int getOpenDoorTimeOut(){
        BascSettingInfo settingInfo = getSettingInfo();
        if (Obj.isNULL(settingInfo)) {
            return 10;
        }
        else {
            return settingInfo.getChestOpenTimeOut();
        }
    }


    public int getOpenBoxTimeOut(){
        BascSettingInfo settingInfo = getSettingInfo();
        if (Obj.isNULL(settingInfo)) {
            return 20;
        }
        else {
            return settingInfo.getBoxOpenTimeOut();
        }
    }

    /**
     * Returns true when no settings row exists, so debug behaviour is on until settings are saved.
     */
    public boolean isDebug(){
        BascSettingInfo settingInfo = getSettingInfo();
        if (Obj.isNULL(settingInfo)) {
            return true;
        }
        else {
            return settingInfo.isDebug();
        }
    }

    /**
     * Returns 0 when no settings row exists.
     */
    public int getSmsType(){
        BascSettingInfo settingInfo = getSettingInfo();
        return Obj.notNULL(settingInfo) ? settingInfo.getSmsType() : 0;
    }
}
