/*
 * Discovers the device's network interfaces by running ifconfig as root and parsing its output
 * into NetInfo entries, each stamped with one default gateway read from the routing table.
 * getNetInfos builds the list and calls getGateWay once before the shell command starts.
 * getEthernet calls getNetInfos repeatedly and picks the first complete entry whose encapsulation
 * matches. Without root access the list is empty, so getEthernet returns null once its attempts
 * run out.
 */
package com.torrozo.tailbox.helper;

import android.content.Context;

import com.torrozo.tailbox.bean.NetInfo;
import com.draratra.mvpbaselibrary.basic.utils.RootUtils;
import com.draratra.mvpbaselibrary.basic.utils.ShellUtils;
import com.draratra.utilslib.data.Obj;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class NetInfoHelper {


    /**
     * Encapsulation text as it appears after "encap:" in ifconfig output, usable as the encap
     * argument of getEthernet.
     */
    public static final String ethernet = "Ethernet";

    // Tries up to 10 times to find a fully configured interface with the given encapsulation
    public static NetInfo getEthernet(Context c, String encap) {
        // Attempts run back to back with no delay; an exception in one attempt is printed and the
        // next attempt starts.
        for (int i = 0; i < 10; i++) {
            try {
                List<NetInfo> netInfos = getNetInfos(c);

                for (NetInfo netInfo : netInfos) {
                    if (!Obj.isNULL(netInfo)) {
                        // Broadcast and gateway are not checked, so an entry whose gateway came
                        // back as an empty string still qualifies.
                        if (!Obj.isNULL(netInfo.getMac()) && !Obj.isNULL(netInfo.getEncap())
                                && !Obj.isNULL(netInfo.getIpv4()) && !Obj.isNULL(netInfo.getMask())) {
                            if (netInfo.getEncap().equals(encap)) {
                                return netInfo;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }



    public static List<NetInfo> getNetInfos(Context context) {
        List<NetInfo> netInfos = new ArrayList<>();
        // If the system is not rooted or root is refused, ifconfig is never run and the empty list
        // is returned.
        if (!RootUtils.isRootSystem() || !RootUtils.grantRoot(context))
            return netInfos;
        // Read once and shared by every entry created below.
        String gateWay = getGateWay();
        ShellUtils.execWithRoot("ifconfig", new ShellUtils.Result() {

            // The entry currently being filled; it stays null until the first encap line, so
            // address lines before that line are dropped.
            private NetInfo netInfo;

            @Override
            public void onStdout(String out) {

                if (Obj.isNULL(out)) {
                    return;
                }

                // This check comes first because the encap line also carries HWaddr, so the new
                // entry must exist before that branch runs. Example: "eth0 Link encap:Ethernet
                // HWaddr 00:11:22:33:44:55" gives "Ethernet HWaddr 00" after the first colon, then
                // "Ethernet" before the first space.
                if (out.contains("encap")) {
                    String encap = out.split(":")[1].split(" ")[0];

                    netInfo = new NetInfo();
                    netInfo.setGateWay(gateWay);
                    netInfos.add(netInfo);
                    netInfo.setEncap(encap);
                }

                if (out.contains("HWaddr")) {
                    // Everything after HWaddr with spaces removed, e.g. " 00:11:22:33:44:55"
                    // becomes "00:11:22:33:44:55".
                    String mac = out.split("HWaddr")[1].replace(" ", "");
                    if (netInfo != null) {
                        netInfo.setMac(mac);
                    }
                }

                if (out.contains("inet addr")) {
                    String ipv4 = out.split(":")[1]
                            .split(" ")[0];
                    if (netInfo != null) {
                        netInfo.setIpv4(ipv4);
                    }
                }

                if (out.contains("Bcast")) {
                    String bcast = out
                            .split("Bcast")[1]
                            .split(" ")[0]
                            .split(":")[1];
                    if (netInfo != null) {
                        netInfo.setBcast(bcast);
                    }
                }

                if (out.contains("Mask")) {
                    String mask = out
                            .split("Mask")[1]
                            .split(":")[1];
                    if (netInfo != null) {
                        netInfo.setMask(mask);
                    }
                }

            }

            @Override
            public void onStderr(String errout) {

            }

            @Override
            public void onFinish(int code) {

            }

            @Override
            public void onCommand(String command) {

            }
        });

        // Holds whatever entries onStdout has added by the time execWithRoot returns.
        return netInfos;
    }

    public static String getGateWay() {
        String cmdLine = "ip route list table 0";
        BufferedReader errbr = null;
        BufferedReader stdbr = null;
        String gateWay = "";
        Process mLinuxProcess = null;
        try {
            mLinuxProcess = Runtime.getRuntime().exec(cmdLine);
            errbr = new BufferedReader(new InputStreamReader(mLinuxProcess.getErrorStream()));
            stdbr = new BufferedReader(new InputStreamReader(mLinuxProcess.getInputStream()));
            gateWay = stdbr.readLine().split("\\s+")[2];
            return gateWay;

        } catch (Exception e) {
            // Any failure ends up here, including no output line (readLine returns null) or fewer
            // than three tokens, and the method then returns an empty string.
            e.printStackTrace();
        } finally {
            try {
                // If exec throws, the readers and process are still null here, so each is
                // checked before it is closed or destroyed.
                if (stdbr != null) stdbr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (errbr != null) errbr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs on every path, including after the successful return above, because finally
            // still executes.
            if (mLinuxProcess != null) mLinuxProcess.destroy();
        }
        return "";
    }

}
