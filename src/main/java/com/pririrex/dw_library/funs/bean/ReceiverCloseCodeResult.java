/*
 * Reply carrying a lock's close-lock code together with its supply voltage in millivolts.
 */
package com.pririrex.dw_library.funs.bean;

import com.pririrex.dw_library.funs.base.BaseResult;

/**
 * 接收用户端关锁校验码结果
 */
public class ReceiverCloseCodeResult extends BaseResult {
    //    Vamt	当前电源电压毫伏数
//    CloseCode	【锁关锁码】使用cloudRSA进行校验
//    LockID	当前连接的电子锁ID
    private String vamt;
    /**
     * Kept exactly as the reply gives it; no RSA check is made in this class.
     */
    private String closeCode;

    public ReceiverCloseCodeResult(String markStr) {
        super(markStr);
    }

    @Override
    public void takeValues() {
        // Both values are null when the reply lacks the tag, as far as GetMarkValue returns null
        // for that case.
        vamt = getMarkValue(markStr, "Vamt");
        closeCode = getMarkValue(markStr, "CloseCode");
    }

    public String getVamt() {
        return vamt;
    }

    public void setVamt(String vamt) {
        this.vamt = vamt;
    }

    public String getCloseCode() {
        return closeCode;
    }

    public void setCloseCode(String closeCode) {
        this.closeCode = closeCode;
    }

    @Override
    public String toString() {
        return "ReceiverCloseCodeResult{" +
                "vamt='" + vamt + '\'' +
                "closeCode='" + closeCode + '\'' +
                ", lockid='" + lockid + '\'' +
                ", markStr='" + markStr + '\'' +
                '}';
    }
}
