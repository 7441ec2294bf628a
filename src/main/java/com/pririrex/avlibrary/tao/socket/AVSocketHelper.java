/*
 * Exchanges typed UDP datagrams: a ReceiverTask listens on the local port, and a client
 * DatagramSocket on an ephemeral port sends to every registered remote IP and port. Each outgoing
 * payload gets one leading FeameType byte, which ReceiverTask strips to route JSON, video and
 * audio. A two-thread pool runs the receive loop on one thread and client creation, sends and
 * close on the other. So open must run before sending, and frames sent before the client socket
 * exists are dropped; after close, sends are ignored.
 */
package com.pririrex.avlibrary.tao.socket;

import android.util.Log;

import com.pririrex.avlibrary.tao.ConnectBean;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class AVSocketHelper {

    private int localServerPort;
    private OnSocketReceiver onSocketReceiver;
    /**
     * Volatile so that send, running on other threads, sees close clearing the pool.
     */
    private volatile ExecutorService threadPool;
    /**
     * One port per IP; adding an IP again replaces its port.
     */
    private Map<String, Integer> rempoteIpPort = new HashMap<>();
    private ReceiverTask receiverTask;
    private Future<?> serverClientFuture;
    private DatagramSocket clientSocket;
    private static String tag = AVSocketHelper.class.getSimpleName();

    public AVSocketHelper(int localServerPort, OnSocketReceiver onSocketReceiver) {
        this.localServerPort = localServerPort;
        this.onSocketReceiver = onSocketReceiver;
        // The receive loop keeps one thread busy until closed, leaving the other for client
        // creation, sends and close.
        threadPool = Executors.newFixedThreadPool(2);
    }

    public boolean isReceiveConnect() {
        if (receiverTask == null) {
            return false;
        }
        return receiverTask.isConnect();
    }

    public boolean isSendConnect() {
        if (clientSocket != null && clientSocket.isConnected()) {
            return true;
        }
        return false;
    }

    public void setOnSocketReceiver(OnSocketReceiver onSocketReceiver) {
        this.onSocketReceiver = onSocketReceiver;
        if (receiverTask != null) {
            receiverTask.setOnSocketReceiver(onSocketReceiver);
        }
    }

    /**
     * A running server is stopped before a new one starts; the pool and the client socket are
     * kept.
     */
    public void createServer() {
        // Cancelling interrupts the old loop at its sleep, and close() frees the port, so the new
        // task can bind the same local port.
        if (serverClientFuture != null) {
            serverClientFuture.cancel(true);
            try {
                if (receiverTask != null) {
                    receiverTask.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        receiverTask = new ReceiverTask(onSocketReceiver, localServerPort);
        serverClientFuture = threadPool.submit(receiverTask);
    }

    public void createClient() {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Binds any free local port; the field stays null until this runs on the pool
                    // thread.
                    clientSocket = new DatagramSocket();
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void open() {
        createServer();
        createClient();
    }

    public String getMyIp() {
        if (receiverTask == null) {
            return "";
        }
        return receiverTask.getIp();
    }

    public void close() {
        if (threadPool == null) {
            return;
        }
        // Teardown runs on a pool thread: it stops the receiver, closes the client socket, then
        // shuts down and nulls the pool so later send calls return early.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (serverClientFuture != null) {
                        serverClientFuture.cancel(true);
                    }
                } catch (Exception ignored) {

                }

                try {
                    if (receiverTask != null) {
                        receiverTask.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (clientSocket != null) {
                        clientSocket.disconnect();
                        clientSocket.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (threadPool == null) {
                    return;
                }
                threadPool.shutdownNow();
                threadPool = null;
            }
        });
    }

    public void sendJson(String json) {
        Log.e(tag, "sendJson " + json);
        // getBytes uses the platform default charset; an empty string sends nothing.
        byte[] bytes = json.getBytes();
        if (bytes == null || bytes.length == 0) {
            return;
        }
        if (rempoteIpPort == null) {
            return;
        }

        for (String ip : rempoteIpPort.keySet()
        ) {
            send(bytes, FeameType.typeJson, ip, rempoteIpPort.get(ip));
        }

    }

    public void sendVideo(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        if (rempoteIpPort == null) {
            return;
        }
        for (String ip : rempoteIpPort.keySet()
        ) {
            send(bytes, FeameType.typeVideo, ip, rempoteIpPort.get(ip));
        }
    }

    public void sendAudio(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        if (rempoteIpPort == null) {
            return;
        }
        for (String ip : rempoteIpPort.keySet()
        ) {
            send(bytes, FeameType.typeAudio, ip, rempoteIpPort.get(ip));
        }
    }

    /**
     * Frame layout is the type byte followed by the payload; for example, payload {0x10, 0x20}
     * with typeVideo becomes {2, 0x10, 0x20}. ReceiverTask's buffer holds 102400 bytes per
     * datagram, type byte included.
     */
    public void send(byte[] bytes, int type, String remoteIp, int remotePort) {
        byte[] bytes2 = new byte[bytes.length + 1];
        bytes2[0] = (byte) type;
        System.arraycopy(bytes, 0, bytes2, 1, bytes.length);
        // The pool is read once into a local, so close nulling the field between the check and
        // execute cannot cause a null dereference. A pool already shut down rejects the task, and
        // the frame is dropped.
        ExecutorService pool = threadPool;
        if (pool == null) {
            return;
        }
        try {
            // clientSocket is captured now; if it is still null, SendTask drops the frame.
            pool.execute(new SendTask(clientSocket, remoteIp, remotePort, bytes2));
        } catch (RejectedExecutionException ignored) {
        }
    }

    public void addRemoteAddress(String ip, int port) {

        rempoteIpPort.put(ip, port);
    }

    /**
     * True only when the IP is registered with exactly this port.
     */
    public boolean containClient(ConnectBean bean) {
        if (rempoteIpPort.containsKey(bean.getIp())) {
            Integer in = rempoteIpPort.get(bean.getIp());
            if (in.intValue() == bean.getPort()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Type codes sent as the first byte of every datagram and matched by ReceiverTask.switchData.
     */
    public static class FeameType {
        public static final int typeJson = 1;
        public static final int typeVideo = 2;
        public static final int typeAudio = 3;
    }

}
