/*
 * Immutable call-signalling message holding a connection type and the sender's ip and port; all
 * values are fixed by the constructor and only read after that.
 */
package com.pririrex.avlibrary.tao;

/**
 * @describe 通话信令（json 经 AVSocketHelper 发送）：connType 1 请求通话，2 忙，3 空闲，4 结束；
 * ip、port 为发送方的地址和接收端口
 */
public class ConnectBean {
    private int connType;
    private String ip;
    private int port;

    /**
     * No checks are made, so a null ip or any port value is stored as given.
     */
    public ConnectBean(int connType, String ip, int port) {
        this.connType = connType;
        this.ip = ip;
        this.port = port;
    }

    public int getConnType() {
        return connType;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return "ConnectBean{connType=" + connType + ", ip='" + ip + "', port=" + port + "}";
    }
}
