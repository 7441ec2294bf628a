/*
 * Keeps one IWebClientManager per URI in a static map and builds, starts and tears down the
 * MyWebSocketClient for each. Callers get a manager from initClientManager, then call start() to
 * create and connect the client. send passes data to the config's sender together with the current
 * client. release removes the map entry and releases the config and the client.
 */
package com.draratra.aland.websocket.webClient;

import com.draratra.aland.websocket.utils.Log;
import com.draratra.aland.websocket.webClient.api.ISender;
import com.draratra.aland.websocket.webClient.api.IWebClientManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebClientManager implements IWebClientManager {


    static Map<String, IWebClientManager> managerMap = new HashMap<>();


    private MyWebSocketClient socketClient;

    boolean release = false;


    public WebConfig webConfig;


    public WebClientManager(WebConfig webConfig) {
        this.webConfig = webConfig;
    }

    public static <T extends IWebClientManager> T getClientManager(String uri) {
        return (T) managerMap.get(uri);
    }

    public static <T extends IWebClientManager> T initClientManager(WebConfig config) {

        Log.err("initClientManager");

        // isRelease() also counts a not-yet-connected manager as released, so a second call during
        // a pending handshake releases the first manager and registers a new one; only a
        // connected, unreleased manager is returned as is.
        IWebClientManager existing = managerMap.get(config.getUri());

        if (existing != null && !existing.isRelease()) {

            return (T) existing;
        }

        if (existing != null) {
            existing.release();
        }


        WebClientManager webClientManager = new WebClientManager(config);
        managerMap.put(config.getUri(), webClientManager);

        return (T) webClientManager;


    }

    /**
     * Copies the registry's values into a new list, so changes to the list do not alter the
     * registry.
     */
    public static List<IWebClientManager> getAllManaher() {

        List<IWebClientManager> arrayList = new ArrayList<>();

        for (String key : managerMap.keySet()) {
            arrayList.add(managerMap.get(key));
        }
        return arrayList;
    }


    @Override
    public boolean isConnect() {

        if (socketClient == null) {
            return false;
        }


        return socketClient.isConnect();
    }

    @Override
    public boolean isRelease() {
        if (release) {
            return true;
        } else {
            return !isConnect();
        }
    }


    /**
     * connect() returns before the handshake. A failure to build the client, such as a malformed
     * URI, is printed and reported to the config's dispatcher with a null client, and this manager
     * is still returned.
     */
    @Override
    public IWebClientManager start() {

        Log.err(" start ");

        try {
            socketClient = new MyWebSocketClient<>(webConfig);
            socketClient.connect();

            Log.err("   " + socketClient);

        } catch (Exception e) {
            e.printStackTrace();
            webConfig.dispatcher.onError(null, e);
        }

        return this;
    }


    private void releaseConfig() {
        if (webConfig != null) {
            webConfig.release();
        }

        if (socketClient != null) {
            socketClient.release();
        }

        socketClient = null;
    }

    /**
     * The map entry is removed first; the config then releases the sender and reconnect object,
     * and the client's own release releases the reconnect object again.
     */
    @Override
    public void release() {
        this.release = true;

        managerMap.remove(webConfig.getUri());

        releaseConfig();
    }

    /**
     * Before start() or after release(), the client handed to the sender is null.
     */
    @Override
    public <T> void send(T o) {
        if (webConfig.getSender() != null) {
            webConfig.getSender().send(o, socketClient);
        }
    }

    public <T extends ISender> T getSender() {
        return (T) webConfig.getSender();
    }
}
