/*
 * Reads and writes box status rows in the info database, where each box is looked up by its
 * box_sequence value. Most queries pass an anonymous QueryWhere to the inherited queryByWhere.
 * That QueryWhere supplies an ORMLite Where clause and, when needed, a row limit, a sort column
 * and a direction. Some methods then filter the returned list in memory. boxList and
 * boxListByBoxStatus cap their results at the box count from the basic settings row, so they
 * depend on BascSettingInfoDao holding that row. Writes keyed by sequence query first and then add
 * or update, so each sequence is kept to one row.
 */
package com.torrozo.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.j256.ormlite.stmt.Where;
import com.torrozo.tailbox.db.bean.BascSettingInfo;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.QueryWhere;
import com.draratra.ormlib.UpdataWhere;
import com.draratra.utilslib.data.Obj;

import java.util.ArrayList;
import java.util.List;

public class BoxStatusInfoDao extends BaseDao<BoxStatusInfo>
{

    @Override
    protected Class[] getDbClassS()
    {
        return InfoDbConfig.getInfo_dbTableClass();
    }

    public BoxStatusInfoDao()
    {
        super(App.getContext(), InfoDbConfig.getDbName(), InfoDbConfig.getDbVersion());
    }

    public static BoxStatusInfoDao getInstance(){
        // Obtains the dao through the inherited per-class getDaoInstance lookup rather than by
        // calling the constructor.
        return getDaoInstance(BoxStatusInfoDao.class);
    }

    /**
     * 获取当前开启柜门的柜门列表
     * @return
     */
    public List<BoxStatusInfo> boxList(){
        // A fresh BascSettingInfoDao reads the settings on every call. With no settings row, an
        // empty list is returned and no box query runs.
        BascSettingInfo settingInfo = new BascSettingInfoDao().getSettingInfo();
        if(Obj.isNULL(settingInfo)){
            return new ArrayList<>();
        }

        return queryByWhere(new QueryWhere()
        {
            @Override
            public Where where(Where where) throws Exception
            {
                // id >= 0 matches every row with a non-negative id, so this clause mainly gives
                // the limit and ordering below something to apply to.
                return where.ge("id", 0);
            }

            @Override
            public Long limit()
            {
                // The limit is the configured box count, and rows are sorted ascending by
                // box_sequence. For example, with a count of 12 and 20 rows stored, the 12 lowest
                // sequences come back.
                return Long.valueOf(settingInfo.getBoxCount());
            }

            @Override
            public boolean ascending()
            {
                return true;
            }

            @Override
            public String orderBy()
            {
                return "box_sequence";
            }
        });
    }

    /**
     * 获取某状态的BoxStatus
     * @return
     */
    public List<BoxStatusInfo> boxListByBoxStatus(int boxStatus){
        BascSettingInfo settingInfo = new BascSettingInfoDao().getSettingInfo();
        return queryByWhere(new QueryWhere()
        {
            @Override
            public Where where(Where where) throws Exception
            {
                // Matches rows whose box_status equals the argument, capped by the configured box
                // count and sorted by sequence like boxList.
                return where.eq("box_status", boxStatus);
            }

            @Override
            public Long limit()
            {
                return Long.valueOf(settingInfo.getBoxCount());
            }

            @Override
            public boolean ascending()
            {
                return true;
            }

            @Override
            public String orderBy()
            {
                return "box_sequence";
            }
        });
    }

    /**
     * 获取某人占用的状态
     * @return
     */
    public List<BoxStatusInfo> boxListByEmpId(final String empId){
        return queryByWhere(new QueryWhere()
        {
            @Override
            public Where where(Where where) throws Exception
            {
                // Matches rows whose current occupant is empId; no limit or ordering is set, so
                // every match comes back.
                return where.eq("current_empId", empId);
            }
        });
    }

    /**
     * Returns the first row whose box_sequence equals boxId, or null when Obj.isNULL reports the
     * result as null.
     */
    public BoxStatusInfo getBoxStatusInfoByBVoxId(final int boxId)
    {
        List<BoxStatusInfo> list;
        list = queryByWhere(new QueryWhere()
        {
            @Override
            public Where where(Where where) throws Exception
            {
                return where.eq("box_sequence", boxId);
            }
        });

        if(Obj.isNULL(list)){
            return null;
        }

        return list.get(0);
    }
    
    /**
     * Delegates to the inherited addOrUpdateByWhere, matching an existing row on the box's own
     * sequence.
     */
    public void addOrUpdataByBoxsqueue(final BoxStatusInfo boxInfo){
        addOrUpdateByWhere(boxInfo, new QueryWhere()
        {
            @Override
            public Where where(Where where) throws Exception
            {
                return where.eq("box_sequence", boxInfo.getBoxSequence());
            }
        });
    }

    public BoxStatusInfo queryByBoxSequence(final int box_sequence){
        List<BoxStatusInfo> list = queryByWhere(new QueryWhere()
        {
            @Override
            public Where where(Where where) throws Exception
            {
                return where.eq("box_sequence",box_sequence);
            }
        });
        return Obj.isNULL(list)?null:list.get(0);
    }


    /**
     * Differs from boxList in two ways: id > 0 leaves out a row with id 0, and the caller supplies
     * the limit. boxCount is unboxed for Long.valueOf, so it must not be null.
     */
    public List<BoxStatusInfo> queryAviable(final Integer boxCount){
        return queryByWhere(new QueryWhere()
        {
            @Override
            public Where where(Where where) throws Exception
            {
                return where.gt("id",0);
            }

            @Override
            public Long limit()
            {
                return Long.valueOf(boxCount);
            }

            @Override
            public boolean ascending()
            {
                return true;
            }

            @Override
            public String orderBy()
            {
                return "box_sequence";
            }
        });
    }

    public List<BoxStatusInfo> queryByBindUserBoxAndEmpty(final String empId){
        return queryByWhere(new QueryWhere()
        {
            @Override
            public Where where(Where where) throws Exception
            {
                // Both conditions must hold: the box is bound to empId and its box_status is 0.
                return where.eq("binding_emp_id",empId).and().eq("box_status", 0);
            }
        });
    }



    /**
     * Loads every row and filters in memory, walking from the end so that each removal never
     * shifts an index still to be visited.
     */
    public List<BoxStatusInfo> queryByUnBindBoxAndEmpty(int boxSequence){
        List<BoxStatusInfo> list = queryAll();
        int size = list.size()-1;
        for(int i= size;i>=0;i--){
            BoxStatusInfo boxStatusInfo= list.get(i);
            // Drops null rows, rows above boxSequence, rows with a binding employee and rows whose
            // UI status is not 0. For example, with boxSequence 5 only unbound idle boxes numbered
            // up to 5 remain.
            if(boxStatusInfo ==null || boxStatusInfo.getBoxSequence()>boxSequence|| Obj.notNULL(boxStatusInfo.getBinding_emp_id())||boxStatusInfo.getBoxStatus_ui()!=0){
                list.remove(i);
            }
        }

        return list;
    }

    /**
     * Returns up to count rows with id >= 0, in whatever order the inherited query applies, since
     * no sort is set here.
     */
    private List<BoxStatusInfo> queryByCount(final int count)
    {
        return queryByWhere(new QueryWhere()
        {
            @Override
            public Where where(Where where) throws Exception
            {
                return where.ge("id",0);
            }

            @Override
            public Long limit()
            {
                return Long.valueOf(count);
            }
        });
    }

    public BoxStatusInfo getBoxStatusInfo(final int boxSequence)
    {
        List<BoxStatusInfo> list;
        list = queryByWhere(new QueryWhere()
        {
            @Override
            public Where where(Where where) throws Exception
            {
                return where.eq("box_sequence", boxSequence);
            }
        });

        if(Obj.isNULL(list)){
            return null;
        }
        return list.get(0);
    }

    /**
     * Works as an upsert by sequence: if the lookup is reported null, the row is added; otherwise
     * every row with that sequence is overwritten with statusInfo's values.
     */
    public void updateBoxInfo(final BoxStatusInfo statusInfo)
    {
        List<BoxStatusInfo> list;
        list = queryByWhere(new QueryWhere()
        {
            @Override
            public Where where(Where where) throws Exception
            {
                return where.eq("box_sequence", statusInfo.getBoxSequence());
            }
        });
        if(Obj.isNULL(list)){
            add(statusInfo);
        }else{
            updateByWhere(statusInfo, new UpdataWhere()
            {
                @Override
                public Where where(Where where) throws Exception
                {
                    return where.eq("box_sequence", statusInfo.getBoxSequence());
                }

            });
        }
    }

    /**
     * 查询某人绑定且未使用（无标签）的柜门
     * @return
     */
    public List<BoxStatusInfo> queryUnUseBoxByEmpid(final String empId){
        // A null-reported empId gives null rather than an empty list, so callers must check for
        // it.
        if(Obj.isNULL(empId)){
            return null;
        }
        List<BoxStatusInfo> list = queryByWhere(new QueryWhere()
        {
            @Override
            public Where where(Where where) throws Exception
            {
                return where.eq("binding_emp_id", empId);
            }

            @Override
            public boolean ascending()
            {
                // Sorts by box_sequence from highest to lowest.
                return false;
            }

            @Override
            public String orderBy()
            {
                return "box_sequence";
            }
        });
        // Walks backwards through the rows bound to empId. Null entries are skipped and kept, and
        // any row that has a label is dropped. What remains are bound boxes without a label,
        // highest sequence first.
        int size=list.size()-1;
        for(int i=size;i>=0;i--){
            BoxStatusInfo infos = list.get(i);
            if(Obj.isNULL(infos)){
                continue;
            }
            if(Obj.notNULL(infos.getBoxLabel())){
                list.remove(infos);
            }
        }
        return list;
    }

    /**
     * Filters all rows into a new list instead of querying. It returns null when queryAll's result
     * is reported null; otherwise it returns the rows with neither a binding employee nor a label,
     * which may be an empty list.
     */
    public List<BoxStatusInfo> queryUnUseBoxByUnbind()
    {
        List<BoxStatusInfo> list = queryAll();
        if (Obj.isNULL(list))
        {
            return null;
        }
        List<BoxStatusInfo> retList = new ArrayList<>();
        for (BoxStatusInfo infos : list)
        {
            if (Obj.isNULL(infos))
            {
                continue;
            }

            if (Obj.isNULL(infos.getBinding_emp_id()) && Obj.isNULL(infos.getBoxLabel()))
            {
                retList.add(infos);
            }
        }
        return retList;
    }

    public List<BoxStatusInfo> queryUseBoxByEmpid(final String empId){
        if(Obj.isNULL(empId)){
            return null;
        }
        return queryByWhere(new QueryWhere()
        {
            @Override
            public Where where(Where where) throws Exception
            {
                // or() joins the tests, so a row matches when empId is either the current occupant
                // or the bound owner.
                return where.eq("current_empId", empId).or().eq("binding_emp_id", empId);
            }
        });
    }

    /**
     * Reads the row by sequence, replaces the current employee id and name, then writes the row
     * back through updateBoxInfo. The row must already exist, because the result is used without a
     * check.
     */
    public void updateBoxInfoUser(final int boxSequence,String curempid,String curName){
        BoxStatusInfo boxStatusInfo = queryByBoxSequence(boxSequence);
        boxStatusInfo.setCurrentEmpId(curempid);
        boxStatusInfo.setCurrentEmpName(curName);
        updateBoxInfo(boxStatusInfo);
    }
}
