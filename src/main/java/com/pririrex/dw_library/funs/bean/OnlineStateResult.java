/*
 * Reply after an unlock attempt. It reads six string values: online state, initialisation state,
 * lock state, OTC check result, lock id and voltage in millivolts.
 */
package com.pririrex.dw_library.funs.bean;

import com.pririrex.dw_library.funs.base.BaseResult;

/**
 * OnlineState	0:离线开锁
 * InitState	电子锁初始化状态0:未初始化，1：已初始化，2，3：未知
 * LockState	电子锁状态，0：有电可用，1：提示锁电力不足，不能电子开锁 本地化演示未校验提示
 * OTCResult	OTC开锁是否成功0:密码不匹配1：密码匹配成功2: 未提供校验密码
 * LockID	当前连接的电子锁ID
 * Vamt	当前电源电压毫伏数
 *
 */

public class OnlineStateResult extends BaseResult {
    /**
     * These hold raw strings. The codes listed in the class comment are not checked or converted
     * anywhere here.
     */
    String OnlineState;
    String InitState;
    String LockState;
    String OTCResult;
    String LockIdon;
    String vamt;

    /**
     * A null reply skips takeValues, so every field stays null.
     */
    public OnlineStateResult(String markStr) {
        super(markStr);
    }


    public void setOnlineState(String onlineState) {
        OnlineState = onlineState;
    }

    public void setInitState(String initState) {
        InitState = initState;
    }

    public void setLockState(String lockState) {
        LockState = lockState;
    }

    public void setOTCResult(String OTCResult) {
        this.OTCResult = OTCResult;
    }

    public void setLockIdon(String lockIdon) {
        LockIdon = lockIdon;
    }

    public void setVamt(String vamt) {
        this.vamt = vamt;
    }


    public String getOnlineState() {
        return OnlineState;
    }

    public String getInitState() {
        return InitState;
    }

    public String getLockState() {
        return LockState;
    }

    public String getOTCResult() {
        return OTCResult;
    }

    public String getLockIdon() {
        return LockIdon;
    }

    public String getVamt() {
        return vamt;
    }

    @Override
    public String toString() {
        return "OnlineStateResult{" +
                ", OnlineState='" + OnlineState + '\'' +
                ", InitState='" + InitState + '\'' +
                ", LockState='" + LockState + '\'' +
                ", OTCResult='" + OTCResult + '\'' +
                ", LockIdon='" + LockIdon + '\'' +
                ", vamt='" + vamt + '\'' +
                "markStr='" + markStr + '\'' +
                '}';
    }

    @Override
    public void takeValues() {
        OnlineState = getMarkValue(markStr, "OnlineState");
        InitState = getMarkValue(markStr, "InitState");

        LockState = getMarkValue(markStr, "LockState");

        OTCResult = getMarkValue(markStr, "OTCResult");
        // This reads the same LockID tag the base class already stored in lockid, so LockIdon and
        // lockid hold the same value.
        LockIdon = getMarkValue(markStr, "LockID");
        vamt = getMarkValue(markStr, "Vamt");
    }


}
