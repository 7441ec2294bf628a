/*
 * Status reply of a lock. From the reply text it reads the voltage in millivolts, the
 * initialisation state, the lock state and a close code, all kept as strings.
 */
package com.pririrex.dw_library.funs.bean;

import com.pririrex.dw_library.funs.base.BaseResult;
import com.eh.ehlocksdk.utils.xmlUtils;

/**
 * 验证电子锁是否初始化 返回实体类
 * <p/>
 * Vamt	当前电源电压毫伏数
 * InitState	电子锁初始化状态0:未初始化，1：已初始化
 * LockState	电子锁状态，0：有电可用，1：报警
 */

public class LockStatusResult extends BaseResult {
    public String getCloseCode() {
        return CloseCode;
    }

    public void setCloseCode(String closeCode) {
        CloseCode = closeCode;
    }

    public void setInitState(String initState) {
        InitState = initState;
    }

    public void setLockState(String lockState) {
        LockState = lockState;
    }

    public void setVamt(String vamt) {
        this.vamt = vamt;
    }

    /**
     * Except for vamt, the field names match the reply's tag names.
     */
    String InitState;
    String LockState;
    String vamt;
    String CloseCode;

    public LockStatusResult(String markStr) {
        super(markStr);
    }

    public String getInitState() {
        return InitState;
    }

    public String getLockState() {
        return LockState;
    }

    public String getVamt() {
        return vamt;
    }

    @Override
    public String toString() {
        return "LuckStatusResult{" +
                ", InitState='" + InitState + '\'' +
                ", LockState='" + LockState + '\'' +
                ", vamt='" + vamt + '\'' +
                ", CloseCode='" + CloseCode + '\'' +
                "markStr='" + markStr + '\'' +
                '}';
    }

    @Override
    public void takeValues() {
        // Calls xmlUtils directly, which is the same lookup getMarkValue makes. State codes such
        // as 0 or 1 stay strings and are not checked.
        vamt = xmlUtils.getInstance().GetMarkValue(markStr, "Vamt");
        InitState = xmlUtils.getInstance().GetMarkValue(markStr, "InitState");
        LockState = xmlUtils.getInstance().GetMarkValue(markStr, "LockState");
        CloseCode = xmlUtils.getInstance().GetMarkValue(markStr, "CloseCode");
    }
}
