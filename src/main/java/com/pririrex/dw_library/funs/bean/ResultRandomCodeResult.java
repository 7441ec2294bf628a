package com.pririrex.dw_library.funs.bean;

/**
 * 验证随机码结果
 */

public class ResultRandomCodeResult {

}
