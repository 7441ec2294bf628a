/*
 * Drives a manual test of the WebSocket client: main runs test() eight times in a row. Each run
 * releases the manager built by the previous run, then builds and starts a new one for the same
 * URI. createStringConig wires one StringDataOperate into both a StringDispatcher and a
 * StringSender, adds a DefaultReconnect, and has all of them share one WebConfig. MyStringListener
 * logs the connection changes, messages and send results that come back through that chain.
 */
package com.draratra.aland.websocket;

import com.draratra.aland.websocket.utils.Log;
import com.draratra.aland.websocket.webClient.WebClientManager;
import com.draratra.aland.websocket.webClient.WebConfig;
import com.draratra.aland.websocket.webClient.api.IClient;
import com.draratra.aland.websocket.webClient.api.IWebClientManager;
import com.draratra.aland.websocket.webClient.base.BaseSocketListener;
import com.draratra.aland.websocket.webClient.defaultc.DefaultReconnect;
import com.draratra.aland.websocket.webClient.defaultc.StringDataOperate;
import com.draratra.aland.websocket.webClient.defaultc.StringDispatcher;
import com.draratra.aland.websocket.webClient.defaultc.StringSender;

import java.util.Random;
import java.util.Timer;

public class WebTest {

    /**
     * The manager from the latest test() run; destory() releases it, which also removes it from
     * WebClientManager's URI registry, so the next initClientManager call builds a fresh one.
     */
    private IWebClientManager clientManager;
    private Timer interval;

    private String uri="ws://192.168.0.19:80/acceptWsHandler.do?chestId=123&businessType=fromClient";


    public static void main(String[] args) {

        WebTest webTest = new WebTest();
        webTest.test();
        webTest.test();
        webTest.test();
        webTest.test();
        webTest.test();
        webTest.test();
        webTest.test();
        webTest.test();

    }


    int count=2000;
    private void test() {

        Log.err("---------------------");
        destory();
        // initClientManager only registers the manager; start() is what creates the socket client
        // and begins connecting. The library connects on its own thread, so test() returns before
        // the handshake and the next call from main may release a client that is still connecting.
        clientManager = WebClientManager.initClientManager(createStringConig(uri)
                .setConnectTimeOut(20000)
                .setSocketListener(new MyStringListener())
                .setReconnectTime(1000)
        ).start();

    }


    private void destory() {
        if (clientManager != null) {
            clientManager.release();
        }
    }

    /**
     * WebConfig is created first because StringSender and DefaultReconnect both take it in their
     * constructors; one StringDataOperate instance goes to the dispatcher, the sender and the
     * config, so all encoding and decoding goes through a single object.
     */
    private WebConfig createStringConig(String url) {
        WebConfig webConfig = new WebConfig();

        StringDataOperate stringDataOperate = new StringDataOperate();
        StringDispatcher stringDispatcher = new StringDispatcher(stringDataOperate);
        StringSender sender = new StringSender( stringDispatcher, stringDataOperate, webConfig);

        return webConfig
                .setUri(url)
                .setDataOperate(stringDataOperate)
                .setDispatcher(stringDispatcher)
                .setReconnect(new DefaultReconnect(webConfig))
                .setSender(sender);
    }


    private void timerSend() {
        if (WebClientManager.getClientManager(uri) != null) {
            WebClientManager.getClientManager(uri).send(count+" [消息体:" + createMessage()+"]");
        }
    }

    /**
     * Appends a fixed chunk followed by the loop index on each pass; the bound expression is
     * re-evaluated at every check, so a fresh random bound between 4000 and 4999 is drawn each
     * time.
     */
    private String createMessage() {

        StringBuilder res = new StringBuilder();

        for (int i = 0; i < new Random().nextInt(1000) + 4000; i++) {//4k -> 5 k
            res.append(" xzcvbnm,./';lkjhgfdseuiop.,jmczXDgvfdghkuiioxthrftxghnqweqrrrtttttttttqwzsadadfafvdfbegw3w123 __"+i);
        }

        return res.toString();
    }


    private class MyStringListener extends BaseSocketListener<String> {

        String tag = getClass().getCanonicalName();

        @Override
        public void onError(IClient socketClient, Throwable throwable) {

        }


        /**
         * Receives messages decoded by the dispatcher after MyWebSocketClient's inner listener has
         * diverted ping messages; the Log.err(true, ...) form prints even when Log's global switch
         * is off.
         */
        @Override
        public <T> void onMessage(IClient client, T message) {
            Log.err(true, tag, "onMessage", message + "");
        }

        @Override
        public void onConnectChange(boolean isConnect) {
            Log.err(true, tag, "onConnectChange ", isConnect + "");
        }

        /**
         * super.onSend runs first; the log line then reports the success flag, the message length
         * and the reason passed in by the sender.
         */
        @Override
        public void onSend(IClient socketClient, String msg, boolean success, String reason) {
            super.onSend(socketClient, msg, success, reason);
            Log.err(true, tag, " onSend ", success + "", msg.length() + "", reason);
        }

    }
}
