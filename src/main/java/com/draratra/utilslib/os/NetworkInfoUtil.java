/*
 * Reads local network facts: the first IPv4 address on an active non-loopback interface, a
 * hardware address written as colon-separated hex, and whether there is an active connected
 * network. Both address lookups catch every exception and return an empty string, so a caller
 * can't tell a failure from having no match.
 */
package com.draratra.utilslib.os;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * @describe 本机网络信息：IP、MAC、是否联网
 */
public class NetworkInfoUtil {

    /**
     * 第一个已启用的非回环网卡上的 IPv4 地址，没有时返回 ""
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down are skipped here, but getMac makes no isUp check, so it
                // can return the address of an inactive card.
                if (ni.isLoopback() || !ni.isUp()) continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A four-byte raw address is IPv4; IPv6 addresses have sixteen bytes and are
                    // passed over.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 网卡硬件地址，形如 "AA:BB:CC:DD:EE:FF"；优先 eth0，其次 wlan0，再次其它非回环网卡，没有时返回 ""
     */
    public static String getMac(Context context) {
        try {
            List<NetworkInterface> list = Collections.list(NetworkInterface.getNetworkInterfaces());
            // The names are tried in order, so eth0 wins over wlan0 when both have a hardware
            // address.
            for (String name : new String[]{"eth0", "wlan0"}) {
                for (NetworkInterface ni : list) {
                    if (name.equals(ni.getName())) {
                        String mac = format(ni.getHardwareAddress());
                        if (mac.length() > 0) return mac;
                    }
                }
            }
            for (NetworkInterface ni : list) {
                if (ni.isLoopback()) continue;
                String mac = format(ni.getHardwareAddress());
                if (mac.length() > 0) return mac;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String format(byte[] hardware) {
        if (hardware == null || hardware.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : hardware) {
            if (sb.length() > 0) sb.append(':');
            // Masking turns a signed byte such as -1 into 255, so it prints as FF and not
            // FFFFFFFF.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        // With no active network the result is null, which counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
