package com.draratra.mvpbaselibrary.basic.network;

/**
 * AUTO is the default filter on the NetWork annotation; the other values name concrete network
 * kinds.
 */
public enum  NetType {
    /** 自动 */
    AUTO,
    /** 无网络 */
    NONE,
    /** wifi network */
    WIFI,
    /** 以太网 */
    ETHE_NET,
    /** 蓝牙网络 */
    BLUETOOTH,
    /** 虚拟网络*/
    ETHE_VPN,
    /** 移动网络 */
    MOBILE,
}
