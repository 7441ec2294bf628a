/*
 * Test screen whose view-click handlers open and close a serial port, send one
 * ReadExtendStatusSend command and log Ethernet details. open builds a SerialHelper2 on /dev/ttyS4
 * with parity 'E' and a callback that logs sent and received bytes as hex. send and close then use
 * that stored helper, so open must come first.
 */
package com.torrozo.tailbox.ui;

import android.usbserial.helper.SerialBuild;
import android.util.Log;
import android.view.View;

import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusSend;
import com.pririrex.tailbox.R;
import com.torrozo.tailbox.bean.NetInfo;
import com.torrozo.tailbox.helper.NetInfoHelper;
import com.draratra.logger.log.Logger;
import com.draratra.mvplibrary.mvp.base.BaseActivity;
import com.draratra.seriallib.StringUtils;
import com.draratra.seriallib.serial2.OnSerialCallBack;
import com.draratra.seriallib.serial2.SerialHelper2;
import com.draratra.utilslib.data.Obj;

public class SerialTestActivity extends BaseActivity {


    /**
     * The tag is the runtime class's simple name, so a subclass logs under its own name.
     */
    private String tag = this.getClass().getSimpleName();
    private SerialHelper2 serialHelper2;


    /**
     * Every call builds a new helper, opens it and replaces the field without closing the earlier
     * one.
     */
    public void open(View v) {
        SerialBuild serialBuild = new SerialBuild().setParityChar('E').setDevicePath("/dev/ttyS4");
        serialHelper2 = new SerialHelper2(serialBuild, new OnSerialCallBack() {

            @Override
            public void onSend(byte[] send, boolean isSend) {
                // The hex conversion is wrapped so that a failure is only printed and never
                // escapes the callback.
                try {
                    Logger.e("onSend " + StringUtils.bytes2HexString(send) + " send" + isSend);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSerialOpen(boolean isSuc) {
                Logger.e("onSerialOpen " + isSuc);
            }

            @Override
            public void onReceiver(byte[] send, byte[] receiver) {
                try {
                    // Null sent bytes, and null or empty reply bytes, are logged as fixed markers
                    // instead of hex.
                    Logger.e("onReceiver  " + (send == null ? " send null" : StringUtils.bytes2HexString(send)) +
                            "   read:" + (receiver == null || receiver.length <= 0 ? "length =0" : StringUtils.bytes2HexString(receiver)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceiver(byte[] send, byte[] receiver, long time) {

            }
        });
        serialHelper2.open();
    }

    /**
     * Does nothing if open has not been called first.
     */
    public void close(View v) {
        if (serialHelper2 != null) {
            serialHelper2.close();
        }
    }


    public void net(View v) {
        // Looks up the Ethernet interface details; a null result is logged as the word null.
        NetInfo netInfo = NetInfoHelper.getEthernet(getApplicationContext(), "Ethernet");

        Log.e(tag, " " + (Obj.isNULL(netInfo) ? "null" : netInfo.toString()));
    }

    public void send(View v) {
        // tt times the send call, and both log lines print the elapsed milliseconds after a fixed
        // label.
        long tt = System.currentTimeMillis();
        ReadExtendStatusSend cmd = new ReadExtendStatusSend(0x10);
        serialHelper2.sendWitchTaskNowRec(cmd.producSendtData());
        Logger.e("sendWitchTaskNowRec AA050101034447" + "   " + (System.currentTimeMillis() - tt));
        Logger.e("sendWitchTaskNowRec(\"12349\".getBytes() ,10000);" + "   " + (System.currentTimeMillis() - tt));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_test_main2;
    }
}
