/*
 * Sends one string to the configured host over TCP and returns the reply text. It takes the
 * TCPClient that TCPManage holds for the current ip and port, passes a 5L wait to sendStr, and
 * then disconnects.
 */
package com.pririrex.dw_library.netty;

import android.util.Log;

import com.pririrex.dw_library.netty.client.TCPClient;

import java.util.logging.Handler;

public class BSClient {
    ///单例
    private static BSClient _inst;
    public static String TAG = "BSClient";

    private BSClient() {
    }

    public static BSClient getInstance() {
        if (_inst == null) {
            _inst = new BSClient();
        }
        return _inst;
    }

    String ip = "";
    int port = 80;

    /**
     * Must be called before sending, because the defaults are an empty host and port 80.
     */
    public void setHost(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String sendString(String json) throws Exception {
        Log.e("dwHost ", ip + port);
        TCPClient client = TCPManage.getInstance().findOrCreateTCPClient(ip, port, null, null);
        String resp = "";
        // An exception from sendStr is printed and swallowed, so resp stays an empty string.
        try {
            resp = client.sendStr(json, 5L);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs on both success and failure. The client object stays registered in TCPManage and is
        // reused by the next call to the same host.
        client.disconnect();//取消连接
        return resp;
    }

    public String sendTcp(String Msg) throws Exception {

        return sendString(Msg);
    }

    private Handler Handler;

}
