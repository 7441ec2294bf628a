/*
 * Reads the interface board's reply to an output command: the first payload byte is the status,
 * and getStatusStr turns it into text.
 */
package com.pririrex.protocol.control.interfacebrod;

import com.pririrex.protocol.base.BaseCmdReturn;

public class InterfaceBordOutReturn extends BaseCmdReturn {
    public InterfaceBordOutReturn(byte[] mData) {
        super(mData);
    }

    @Override
    public int executeStatus() {
        // -1 stands for a null or empty payload, and getStatusStr reports it as the board being
        // offline.
        if (null == mData) return -1;
        if (mData.length == 0) return -1;
        return mData[0];
    }

    @Override
    public String getStatusStr(int status) {
        // Codes outside -1 to 3 leave this empty string.
        String des = "";
        switch (status){
            case -1:
                des = "接口板离线";
                break;
            case 0:
                des = "命令执行成功";
                break;
            case 1:
                des = "命令码错误";
                break;
            case 2:
            case 3:
                des = "校验错误";
                break;
        }
        return des;
    }
}
