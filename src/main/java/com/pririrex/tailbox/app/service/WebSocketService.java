/*
 * Runs a local websocket server and, once the device is usable, a websocket client controlled by
 * AppConfig. onCreate starts the server directly and queues client setup on a single background
 * thread. That task waits until App.isDevicesUsed() is true, then either reconnects the client
 * with four data pushers or closes it. A websocket configuration change reruns only the client
 * setup, and onDestroy stops the server and disconnects the client.
 */
package com.pririrex.tailbox.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pririrex.isogateServer.socket.WebSocketMessageHelper;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.bean.eventbean.EventWebsocketConfigChange;
import com.pririrex.tailbox.connect.websocket.ServerMsgWebsocketIniter;
import com.pririrex.tailbox.connect.websocket.packer.WsCallDataPacker;
import com.pririrex.tailbox.connect.websocket.packer.WsEventDataPacker;
import com.pririrex.tailbox.connect.websocket.packer.WsUpdataDataPacker;
import com.pririrex.tailbox.connect.websocket.webEntity.ServerWebEntityType;
import com.pririrex.tailbox.connect.websocket.wsprocessor.EventHandlerProcessor;
import com.pririrex.tailbox.connect.websocket.wsprocessor.EventVideoCallProcessor;
import com.pririrex.tailbox.connect.websocket.wsprocessor.UpdataProcessor;
import com.pririrex.tailbox.connect.websocket.wsprocessor.WebSocketEventProcessor;
import com.pririrex.tailbox.log.InitLogHalper;
import com.torrozo.isogateServer.socket.IsoServer;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebSocketService extends Service {

    private ServerMsgWebsocketIniter websocketIniter;
    private IsoServer serverSocket;
    /**
     * A single thread, so client-setup tasks run strictly one after another in submission order.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Setting this to true breaks a running wait in waitDogAllowUse, so the next queued setup task
     * can start.
     */
    boolean stopWait = false;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        initWebServer();
        initWevClient();
    }

    /**
     * Spins without sleeping until App.isDevicesUsed() returns true or stopWait is set. It is only
     * called from the executor task, never on the main thread.
     */
    private void waitDogAllowUse() {
        Logger.e("等待加密狗可用");
        while (!stopWait) if (App.isDevicesUsed()) break;
    }

    void initWebServer() {
        InitLogHalper.INSTANCE.log("启动 websocket 服务端..");
        // Created only in onCreate; a configuration change restarts the client, not this server.
        serverSocket = new IsoServer(WebSocketMessageHelper.getInstance(), 6443);
        serverSocket.setReuseAddr(true);
        serverSocket.setConnectionLostTimeout(10);
        serverSocket.start();
    }

    void initWevClient() {
        // Ends a wait still running in an earlier task; the new task resets the flag before
        // waiting itself. With two config changes in a row, the first task leaves its loop and
        // finishes its setup, and then the second task runs.
        stopWait = true;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                stopWait = false;
                waitDogAllowUse();
                // The initer is a shared singleton; storing it in the field lets closeWeb and
                // onDestroy reach it.
                websocketIniter = ServerMsgWebsocketIniter.getInstance();
                if (AppConfig.isWebsocket()) {
                    InitLogHalper.INSTANCE.log("启动 websocket 客户端..");
                    // Clearing pushers and disconnecting before reConnect stops a repeated setup
                    // from adding the four pushers twice.
                    closeWeb();
                    websocketIniter.reConnect();
                    addPushers();
                } else {
                    // With websockets turned off in AppConfig, the client is disconnected and left
                    // without pushers.
                    closeWeb();
                }
            }
        });
    }

    private void closeWeb() {
        // The field can be null until the first setup task assigns it; this guard returns early
        // per Obj.isNULL.
        if (Obj.isNULL(new ServerMsgWebsocketIniter[]{websocketIniter})) return;
        websocketIniter.clearDataPusher();
        websocketIniter.disConnect();
    }

    /**
     * Each processor gets the initer, a packer for its message format and the ServerWebEntityType
     * code it handles. The two call-type processors each get their own WsCallDataPacker.
     */
    private void addPushers() {
        final ServerMsgWebsocketIniter websocketServerMsgOffce = this.websocketIniter;
        websocketServerMsgOffce.addDataPusher(
            new WebSocketEventProcessor(websocketServerMsgOffce, new WsEventDataPacker(), ServerWebEntityType.event_up.getType())
        );
        websocketServerMsgOffce.addDataPusher(
            new EventHandlerProcessor<>(websocketServerMsgOffce, new WsCallDataPacker(), ServerWebEntityType.event_handing.getType())
        );
        websocketServerMsgOffce.addDataPusher(
            new EventVideoCallProcessor(websocketServerMsgOffce, new WsCallDataPacker(), ServerWebEntityType.event_video_call.getType())
        );
        websocketServerMsgOffce.addDataPusher(
            new UpdataProcessor(websocketServerMsgOffce, new WsUpdataDataPacker(), ServerWebEntityType.updata.getType())
        );
    }

    /**
     * Reruns client setup, which reads AppConfig.isWebsocket() again and then connects or closes
     * the client.
     */
    @Subscribe
    public void onEventWebsocketConfigChange(final EventWebsocketConfigChange change) {
        initWevClient();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            // Stop failures are printed and ignored, so the client is still disconnected below.
            if (Obj.notNULL(new IsoServer[]{serverSocket})) serverSocket.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.notNULL(new ServerMsgWebsocketIniter[]{websocketIniter})) {
            websocketIniter.disConnect();
            websocketIniter.clearDataPusher();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
