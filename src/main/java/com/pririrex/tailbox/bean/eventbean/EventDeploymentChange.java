package com.pririrex.tailbox.bean.eventbean;

/**
 * 终端配置发生改变
 */

public class EventDeploymentChange {
}
