/*
 * Turns successive board reports into door and lock edge callbacks for subclasses. onBoxInfo
 * stores the new report as current, compares it with the one before, then keeps it as the previous
 * report for the next call.
 */
package com.pririrex.tailbox.logic.moneybox;

import com.torrozo.tailbox.bean.EventBordInfo;
import com.draratra.utilslib.data.Obj;

/**
 * 箱子操作逻辑基类
 */
public abstract class BaseBoxOpchangge implements IBoxOpChange {
    public int boxId = 0;
    public EventBordInfo.ChildBordInfo lstBordInfo;//上一次板子监控状态
    public EventBordInfo.ChildBordInfo bordInfo;//当前板子监控状态

    public BaseBoxOpchangge(EventBordInfo.ChildBordInfo bordInfo) {
        this.bordInfo = bordInfo;
        boxId = bordInfo.getBordId();
    }

    @Override
    public void onBoxInfo(EventBordInfo.ChildBordInfo boxInfo) {
        bordInfo = boxInfo;
        // Must run before lstBordInfo is overwritten, otherwise the report would be compared with
        // itself and no edge would be seen.
        statusChange(boxInfo);
        lstBordInfo = boxInfo;
    }

    /**
     * Only changes fire callbacks: a door flag going false then true gives onDoorStatus(true),
     * while true then true gives nothing. The first report never fires, because there is no
     * previous report yet.
     */
    void statusChange(EventBordInfo.ChildBordInfo info) {
        if (Obj.isNULL(lstBordInfo) || Obj.isNULL(info)) {
            return;
        }
        try {
            //门锁状态检测
            if (!lstBordInfo.isBox_door_open() && info.isBox_door_open()) {
                onDoorStatus(true);
            } else if (lstBordInfo.isBox_door_open() && !info.isBox_door_open()) {
                onDoorStatus(false);
            }
            //主锁状态检测
            if (!lstBordInfo.isBox_luck_open() && info.isBox_luck_open()) {
                onLuckStatus(true);
            } else if (lstBordInfo.isBox_luck_open() && !info.isBox_luck_open()) {
                onLuckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public EventBordInfo.ChildBordInfo getBoxInfo() {
        return bordInfo;
    }
}
