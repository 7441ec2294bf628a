/*
 * Sends one framed byte array as a single UDP datagram to remoteIp and remotePort over the shared
 * client socket. The host is resolved with InetAddress.getByName on the pool thread, so a name
 * lookup does not block the caller. A null socket drops the datagram, and unknown hosts or send
 * failures are logged, not rethrown.
 */
package com.pririrex.avlibrary.tao.socket;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/*
 *
 * UDP协议
 * */
public class SendTask implements Runnable {
    DatagramSocket datagramSocket;
    String remoteIp;
    int remotePort;
    byte[] data;

    public SendTask(DatagramSocket datagramSocket, String remoteIp, int remotePort, byte[] data) {
        this.datagramSocket = datagramSocket;

        this.remoteIp = remoteIp;
        this.remotePort = remotePort;
        this.data = data;

    }

    @Override
    public void run() {
        try {
            if (datagramSocket == null) {
                return;
            }
            InetAddress inetAddress = InetAddress.getByName(remoteIp);
            DatagramPacket datagramPacket = new DatagramPacket(data, data.length, inetAddress, remotePort);
            datagramSocket.send(datagramPacket);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("SendTask", e.toString());
        }
    }
}
