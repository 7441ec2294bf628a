package com.pririrex.tailbox.logic.moneybox;

import com.torrozo.tailbox.bean.EventBordInfo;

/**
 * 箱子操作逻辑
 */
public interface IBoxOpChange {

    /**
     * @param isLuckOpen 子锁状态
     */
    void onLuckStatus(boolean isLuckOpen);

    /**
     * @param isOpen 门状态
     */
    void onDoorStatus(boolean isOpen);

    /**
     * @param child 板子信息
     */
    void onBoxInfo(EventBordInfo.ChildBordInfo child);

    /**
     * Returns the most recent board report passed to onBoxInfo, or the constructor's one before
     * any arrive.
     */
    EventBordInfo.ChildBordInfo getBoxInfo();
}
