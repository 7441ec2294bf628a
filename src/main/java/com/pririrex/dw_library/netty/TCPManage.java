/*
 * Keeps static registries of TCP clients, matched by host string and port, and of TCP servers,
 * matched by port. An entry is created the first time a pair is asked for, so BSClient's repeated
 * requests to one host share a single TCPClient object.
 */
package com.pririrex.dw_library.netty;

import com.pririrex.dw_library.netty.client.TCPClient;
import com.pririrex.dw_library.netty.server.TCPServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class TCPManage {
    private List<TCPClient> tcpClientList = new ArrayList<>();
    private List<TCPServer> tcpServerList = new ArrayList<>();

    private static TCPManage _inst;

    private TCPManage() {
    }

    public static TCPManage getInstance() {
        if (_inst == null) {
            _inst = new TCPManage();
        }
        return _inst;
    }

    public TCPClient findTCPClient(String ip, int port) {
        TCPClient tcpclient = null;
        for (int i = 0; i < tcpClientList.size(); i++) {
            TCPClient item = tcpClientList.get(i);
            if (item.getHost().equals(ip) && item.getPort() == port) {
                tcpclient = item;
                break;
            }
        }
        return tcpclient;
    }

    /**
     * The service name and executor are used only when a new client is created. An existing client
     * for the same host and port is returned unchanged, whatever is passed.
     */
    public TCPClient findOrCreateTCPClient(String ip, int port, String readervice, ExecutorService executorService) {
        TCPClient tcpclient = findTCPClient(ip, port);
        if (tcpclient == null) {
            synchronized (tcpClientList) {
                tcpclient = new TCPClient(ip, port, readervice, executorService);
                tcpClientList.add(tcpclient);
            }
        }
        return tcpclient;
    }

    /**
     * Same scan as findTCPClient, keyed by port alone.
     */
    public TCPServer findTCPServer(int port) {
        TCPServer tcpServer = null;
        for (int i = 0; i < tcpServerList.size(); i++) {
            TCPServer item = tcpServerList.get(i);
            if (item.getPortNumber() == port) {
                tcpServer = item;
                break;
            }
        }
        return tcpServer;
    }

    /**
     * Creates a TCPServer only when none is registered for the port, and otherwise returns the
     * existing one.
     */
    public TCPServer findOrCreateTCPServer(int port) {
        TCPServer tcpServer = findTCPServer(port);
        if (tcpServer == null) {
            synchronized (tcpServerList) {
                tcpServer = new TCPServer(port);
                tcpServerList.add(tcpServer);
            }
        }
        return tcpServer;
    }

}
