/*
 * Listens for UDP datagrams on one local port until closed. Each non-empty datagram is copied and
 * handed to a single worker thread, which strips the leading type byte and calls the matching
 * OnSocketReceiver method. Every datagram restarts a 90-second timer on the main looper, so
 * onTomeOut fires on the main thread only after at least one datagram and then 90 seconds of
 * silence. close may be called from another thread: it sets the flag and closes the socket, ending
 * the loop.
 */
package com.pririrex.avlibrary.tao.socket;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReceiverTask implements Runnable {
    private int localServerPort;
    private OnSocketReceiver onSocketReceiver;
    private DatagramSocket datagramSocket;
    private DatagramPacket datagramPacket;
    final private ExecutorService workExecutor;
    private String tag = getClass().getSimpleName();
    /**
     * Seconds; multiplied by 1000 for postDelayed, giving 90000 ms.
     */
    private int timeOut = 90;
    private Handler timeOutHandler = new Handler(Looper.getMainLooper());

    public ReceiverTask(OnSocketReceiver onSocketReceiver, int localServerPort) {
        this.onSocketReceiver = onSocketReceiver;
        this.localServerPort = localServerPort;
        workExecutor = Executors.newSingleThreadExecutor();
    }

    public void setOnSocketReceiver(OnSocketReceiver onSocketReceiver) {
        this.onSocketReceiver = onSocketReceiver;
    }

    @Override
    public void run() {
        // 102400 bytes; receive cuts a longer datagram to this length.
        final byte[] receiveBuff = new byte[1024 * 100];
        try {
            datagramSocket = new DatagramSocket(localServerPort);
            datagramSocket.setReuseAddress(true);
            datagramPacket = new DatagramPacket(receiveBuff, receiveBuff.length);
            // The short timeout makes receive return regularly, so the close flag is checked about
            // every 10 ms even with no traffic.
            datagramSocket.setSoTimeout(10);//超过10ms则超时
            Log.e(tag, "音视频服务开启成功 ");
        } catch (SocketException e) {
            e.printStackTrace();
            // On a bind failure, such as a port already in use, the error is reported and the task
            // ends without entering the loop.
            if (onSocketReceiver != null) {
                onSocketReceiver.onReceiverStartError(e);
            }
            Log.e(tag, "音视频服务开启异常 ");
            return;
        }
        try {
            while (!close) {
                try {
                    // Timeouts and errors from a closed socket are swallowed, and the loop
                    // re-checks the flag.
                    datagramSocket.receive(datagramPacket);
                } catch (Exception ignored) {
                    continue;
                }
                byte[] data = datagramPacket.getData();
                int offset = datagramPacket.getOffset();
                int length = datagramPacket.getLength();
                if (data == null || length == 0 || close) {
                    continue;
                }
                // The packet and its buffer are reused by the next receive, so the payload is
                // copied before it goes to the worker.
                final byte[] mbuff = new byte[length];
                System.arraycopy(data, offset, mbuff, 0, length);
                delyTimeOut();
                workExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            switchData(mbuff);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // An interrupt, such as one from Future.cancel(true), throws here and ends the
                // loop through the outer catch.
                Thread.sleep(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.e(tag, " over ");
            // close() also runs when the loop ends by itself; the flag is then cleared.
            close();
            close = false;
        }

    }

    private void delyTimeOut() {
        // Removing everything first leaves only one pending timeout, so each call restarts the
        // full countdown.
        timeOutHandler.removeCallbacksAndMessages(null);
        timeOutHandler.postDelayed(new timeOutTask(), timeOut * 1000);
    }

    private class timeOutTask implements Runnable {

        @Override
        public void run() {
            if (onSocketReceiver == null) {
                return;
            }
            onSocketReceiver.onTomeOut();
        }
    }

    private void switchData(byte[] result) {
        InetAddress address = datagramPacket.getAddress();
        address.getHostAddress();
        address.getCanonicalHostName();
        address.getHostName();
        // A datagram needs the type byte plus at least one payload byte; shorter ones and unknown
        // types are dropped. For example, {1, 'h', 'i'} gives onJson("hi") using the default
        // charset.
        if (result.length < 2 || onSocketReceiver == null) {
            return;
        }
        int type = (int) result[0];
        byte[] bytes = new byte[result.length - 1];
        System.arraycopy(result, 1, bytes, 0, bytes.length);
        switch (type) {
            case AVSocketHelper.FeameType.typeJson:
                onSocketReceiver.onJson(new String(bytes, 0, bytes.length));
                break;
            case AVSocketHelper.FeameType.typeVideo:
                onSocketReceiver.onVideo(bytes);
                break;
            case AVSocketHelper.FeameType.typeAudio:
                onSocketReceiver.onAudio(bytes);
                break;
        }
    }

    public String getIp() {
        // A socket opened only with a port is not connected, so this stays empty until connect is
        // called on it.
        if (datagramSocket == null || !datagramSocket.isConnected()) {
            return "";
        }
        InetAddress localAddress = datagramSocket.getLocalAddress();
        return localAddress.getHostAddress();
    }


    public void close() {
        timeOutHandler.removeCallbacksAndMessages(null);
        Log.e(tag, " close  ");
        try {
            // The flag is set before the null check, so a loop that has not opened its socket yet
            // still stops when it reaches the while test.
            close = true;
            if (datagramSocket == null) {
                return;
            }
            datagramSocket.disconnect();
            datagramSocket.close();
            datagramSocket = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop flag: set by close, checked by the loop and isConnect, and cleared when run finishes.
     */
    boolean close = false;

    /**
     * True only after run has bound the socket and created the packet, and before close.
     */
    public boolean isConnect() {
        if (datagramPacket == null) {
            return false;
        }
        if (datagramSocket == null) {
            return false;
        }
        if (datagramSocket.isClosed()) {
            return false;
        }
        if (close) {
            return false;
        }
        return true;
    }
}
