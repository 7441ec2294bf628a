/*
 * Wraps the extension board door lock status byte with eight labels in order: door sensor, lock,
 * main lock bar sensor, code lock opening, code lock tamper, code lock comms, code storage and
 * main lock storage. Each is 1 for the open, active or fault state.
 */
package com.pririrex.protocol.readinfo.extendbord;

import com.pririrex.protocol.base.BaseBitStatusInfo;

/**
 * 扩展板门锁状态
 */
public class ExpansionDoorLockBitInfo extends BaseBitStatusInfo {
    public ExpansionDoorLockBitInfo(byte infoBit) {
        super(infoBit);
    }

    @Override
    public String[] createDetail() {
        return new String[]{
                "门磁状态‘0’:关门 ‘1’:开门（大门磁）",
                "锁状态 ‘0’:闭锁  ‘1’:开锁",
                "主锁杆门磁状态 ‘0’:上锁‘1’:开锁",
                "密码锁状态   ‘0’未开锁 ‘1’:开锁中",
                "密码锁拆机报警 ‘0’:正常‘1’:拆机",
                "密码锁通讯状态 ‘0’:正常‘1’:通讯故障",
                "密码存储状态   ‘0’:正常‘1’:存储故障",
                "主锁存储状态   ‘0’:正常‘1’:存储故障"
        };
    }
}
