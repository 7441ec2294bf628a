/*
 * Reacts to one box's door edges, detected by the base class, by raising or reconciling box state.
 * When the door opens and UserOpHelper has no operating user for this box, it sends a ForceGetBox
 * event with the box number and the current employee name. When it closes without such a user, it
 * rewrites the stored box record 4 seconds later from the board's RFID. In both cases it then
 * clears the operating user. While the door stays open, each new board report refreshes the stored
 * label and status.
 */
package com.pririrex.tailbox.logic.moneybox;

import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.helper.BrodEventHelper;
import com.pririrex.tailbox.helper.UserOpHelper;
import com.blankj.utilcode.util.GsonUtils;
import com.torrozo.tailbox.bean.EventBordInfo;
import com.torrozo.tailbox.db.dao.ArticleContentDao;
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.logger.log.Logger;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utils.TimeSimpleUtil;
import com.draratra.utilslib.data.Obj;

/**
 * 非法开箱判断
 */
public class IllegallyTackOp extends BaseBoxOpchangge {
    /**
     * Last door state passed to onDoorStatus. It starts false, so label refreshes begin only after
     * an open edge.
     */
    boolean doorOpen = false;

    public IllegallyTackOp(EventBordInfo.ChildBordInfo bordInfo) {
        super(bordInfo);
    }

    @Override
    public void onBoxInfo(EventBordInfo.ChildBordInfo boxInfo) {
        super.onBoxInfo(boxInfo);
        // Runs after super.onBoxInfo, so doorOpen already reflects any edge in this report. The
        // report that carries the open edge therefore also refreshes the record, while the one
        // that carries the close edge does not.
        updataInfo();
    }

    private void updataInfo() {
        if(!doorOpen){
            return;
        }
        updataBoxLableInfo();
    }

    /**
     * 修改子母板标签状态
     */
    private void updataBoxLableInfo() {
        BoxStatusInfo boxStatusInfo = BoxStatusInfoDao.getInstance().queryByBoxSequence(boxId);
        if (Obj.isNULL(boxStatusInfo)) {
            return;
        }
        //修改数据
        boxStatusInfo.setBoxLabel(bordInfo.getRfid() < 1 ? "" : bordInfo.getRfid() + "");
        boxStatusInfo.setBoxStatus(bordInfo.getRfid() < 1 ? 0 : 1);
        boxStatusInfo.setBoxStatus_ui(boxStatusInfo.getBoxStatus());
        try {
            // A failure while formatting the time skips only the time stamp, and the record is
            // still saved.
            boxStatusInfo.setInPutTime(TimeSimpleUtil.TimeNowWithFormat());
        } catch (Exception e) {
            e.printStackTrace();
        }
        BoxStatusInfoDao.getInstance().updateBoxInfo(boxStatusInfo);
        Logger.e("更新数据:" + boxStatusInfo.getBoxSequence() + " 号款仓 " + GsonUtils.toJson(boxStatusInfo));
    }


    @Override
    public void onLuckStatus(boolean isLuckOpen) {
        Logger.e("boxId " + boxId + " onLuckStatus:" + isLuckOpen);
    }

    /**
     * 状态判定
     */
    void verdict() {
        if (doorOpen) {
            onOpen();
        } else {
            onClose();
        }
    }

    @Override
    public void onDoorStatus(boolean isOpen) {
        Logger.e("boxId " + boxId + " onDoorStatus:" + isOpen);
        doorOpen = isOpen;
        verdict();
    }


    /**
     * 关闭
     */
    private void onClose() {
        Logger.e("boxId " + boxId + " onClose:");
        // Only a close with no registered user for this box reconciles the stored record here.
        if (!UserOpHelper.getInstance().isBoxOpUser(boxId)) {
            closeByBoxStatusInfo();
        }
        //清除非法开箱用户
        UserOpHelper.getInstance().clearBoxOpUser();
    }

    /**
     * 通过数据库板子状态修改箱内人
     */
    private void closeByBoxStatusInfo() {
        // bordInfo is read when the task runs 4000 ms later, so it holds the latest report by
        // then, not the one that carried the close edge. The record is also fetched fresh inside
        // the task.
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                BoxStatusInfo boxStatusInfo = BoxStatusInfoDao.getInstance().queryByBoxSequence(boxId);
                if (Obj.isNULL(boxStatusInfo)) {
                    return;
                }
                //判断板子上时候存在RFID
                boolean isRfidOK = bordInfo.getRfid() >= 1;
                //用户信息
                String empId = boxStatusInfo.getCurrentEmpId();
                String empName = boxStatusInfo.getCurrentEmpName();
                //修改数据
                boxStatusInfo.setBoxLabel(bordInfo.getRfid() < 1 ? "" : bordInfo.getRfid() + "");
                // Occupied needs both a current employee id and a tag. With an empId and rfid 25
                // the result is 1. With an empId but rfid 0 the result is 0, which also blanks the
                // employee fields below.
                boxStatusInfo.setBoxStatus(!Obj.isNULL(empId) && isRfidOK ? 1 : 0);
                boxStatusInfo.setBoxStatus_ui(boxStatusInfo.getBoxStatus());
                try {
                    boxStatusInfo.setInPutTime(TimeSimpleUtil.TimeNowWithFormat());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boxStatusInfo.setCurrentEmpId(boxStatusInfo.getBoxStatus() == 0 ? "" : empId);
                boxStatusInfo.setCurrentEmpName(boxStatusInfo.getBoxStatus() == 0 ? "" : empName);
                //保存状态
                BoxStatusInfoDao.getInstance().updateBoxInfo(boxStatusInfo);
                //空仓时删除款仓内容
                Logger.e("更新数据:" + boxStatusInfo.getBoxSequence() + " 号款仓 " + GsonUtils.toJson(boxStatusInfo));
                // An empty box also has its stored contents deleted by box sequence.
                if (boxStatusInfo.getBoxStatus() == 0) {
                    ArticleContentDao.getInstance().deleteByBoxSqueue(boxStatusInfo.getBoxSequence());
                }
            }
        }, 4000);
    }

    /**
     * 打开
     */
    private void onOpen() {
        Logger.e("boxId " + boxId + " onOpen:");
        // bordInfo here is the report that carried the open edge, because the base class stores it
        // before comparing.
        isForcedTackBox(bordInfo);
    }

    /**
     * 强制开箱事件
     */
    private void isForcedTackBox(EventBordInfo.ChildBordInfo bordInfo) {
        //判断是否为人为操作开箱
        if (!UserOpHelper.getInstance().isBoxOpUser(boxId)) {
            //非法开箱
            EventTypeEnum forceGetBox = EventTypeEnum.ForceGetBox;
            // ForceGetBox is an enum constant, so setBoxNum and setMsg change its single instance
            // before it is passed to newEvent.
            forceGetBox.setBoxNum(boxId);
            forceGetBox.setMsg(createForceBoxMsg(bordInfo));
            BrodEventHelper.getInstance().newEvent(forceGetBox);
        }
    }

    /**
     * 创建非法开箱消息
     */
    private String createForceBoxMsg(EventBordInfo.ChildBordInfo bordInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        String name = "";

        // If no record exists the name stays empty. Box 3 gives "3号仓，" followed by the current
        // employee name, or by nothing.
        BoxStatusInfo boxStatusInfo = BoxStatusInfoDao.getInstance().queryByBoxSequence(bordInfo.getBordId());//通过ID获取箱子现在状态
        if (!Obj.isNULL(boxStatusInfo)) {
            name = boxStatusInfo.getCurrentEmpName();
        }

        stringBuilder.append(boxId).append("号仓").append("，");
        stringBuilder.append(name);
        return stringBuilder.toString();
    }
}
