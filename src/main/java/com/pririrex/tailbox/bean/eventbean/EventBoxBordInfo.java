/*
 * Wraps a list of BoxLuckHelper.BoxBordInfo entries as one event object, storing the caller's list
 * reference as given.
 */
package com.pririrex.tailbox.bean.eventbean;

import com.pririrex.tailbox.helper.BoxLuckHelper;

import java.util.List;

/**
 * 控制板信息改变
 *
 */

public class EventBoxBordInfo {

    List<BoxLuckHelper.BoxBordInfo> boxBordInfos;

    public EventBoxBordInfo(List<BoxLuckHelper.BoxBordInfo> boxBordInfos) {
        this.boxBordInfos = boxBordInfos;
    }

    public List<BoxLuckHelper.BoxBordInfo> getBoxBordInfos() {
        return boxBordInfos;
    }

    public void setBoxBordInfos(List<BoxLuckHelper.BoxBordInfo> boxBordInfos) {
        this.boxBordInfos = boxBordInfos;
    }

    /**
     * The text depends on the list's own toString and each element's toString, and prints
     * "boxBordInfos=null" when no list was supplied.
     */
    @Override
    public String toString() {
        return "EventBoxBordInfo{" +
                "boxBordInfos=" + boxBordInfos +
                '}';
    }
}
