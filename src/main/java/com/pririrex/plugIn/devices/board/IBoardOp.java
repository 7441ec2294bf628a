package com.pririrex.plugIn.devices.board;

/**
 * 控制主板的接口
 */
public interface IBoardOp {

}
