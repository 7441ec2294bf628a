/*
 * Wraps a list of box status records as one event object; the constructor and the setter keep the
 * caller's list reference rather than a copy.
 */
package com.pririrex.tailbox.bean.eventbean;

import com.pririrex.tailbox.db.bean.BoxStatusInfo;

import java.util.List;

/**
 * 控制板绑定箱子信息改变
 *
 */

public class EventBindBoxInfoChange {

    List<BoxStatusInfo> boxStatusInfos;

    public EventBindBoxInfoChange(List<BoxStatusInfo> boxStatusInfos) {
        this.boxStatusInfos = boxStatusInfos;
    }

    public List<BoxStatusInfo> getBoxStatusInfos() {
        return boxStatusInfos;
    }

    public void setBoxStatusInfos(List<BoxStatusInfo> boxStatusInfos) {
        this.boxStatusInfos = boxStatusInfos;
    }
}
