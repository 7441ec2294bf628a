/*
 * Drives YouRenSmsHelper against SmsModemStandIn on a mapped serial path and records its callbacks
 * as strings in a queue, so the tests wait for each event in order with bounded polls. One test
 * sends a message and checks that the modem received the same number and text and that the helper
 * reported the send. The other starts the modem in transparent mode and checks that the helper
 * still initialises and leaves it in command mode.
 */
package com.torrozo.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draratra.seriallib.serial3.DataPackage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.serial.SmsModemStandIn;

/**
 * The SMS modem as WorkService.initSms drives it: YouRenSmsHelper opens the mapped /dev/ttyS1
 * (android_serialport_api.SerialPort to the modem stand-in), handshakes, and sends the text as a
 * CISMSSEND AT command; the modem keeps the message and the helper reports the send.
 */
@RunWith(RobolectricTestRunner.class)
public class YouRenSmsHelperTest {

    private static final String PORT = "/dev/ttyS1";
    /**
     * poll waits up to its timeout and returns null on expiry, which then fails the equality check
     * with a readable message.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private SmsModemStandIn modem;

    private YouRenSmsHelper open(SmsModemStandIn device) throws Exception {
        // The modem is started and mapped to the path before openSeral opens it.
        modem = device;
        modem.start(0);
        modem.mapTo(PORT);
        YouRenSmsHelper helper = YouRenSmsHelper.instance().openSeral(PORT);
        // Callbacks are set before init so the init result cannot be missed.
        helper.setSmsCall(new YouRenSmsHelper.OnSmsCallback() {
            @Override
            public void onInit(boolean init) {
                events.add("init " + init);
            }

            @Override
            public void onSmsSend(DataPackage data, boolean send) {
                events.add("send " + send);
            }
        });
        return helper.init(YouRenSmsHelper.smsTypeG700);
    }

    @After
    public void close() {
        // The helper is reached through instance() and outlives a test, so its serial helper is
        // closed here before the next test opens the port again.
        if (YouRenSmsHelper.instance().getHelper3() != null) YouRenSmsHelper.instance().getHelper3().close();
        if (modem != null) modem.stop();
        System.clearProperty("serial.map." + PORT);
    }

    @Test
    public void messageReachesTheModemAndIsReportedSent() throws Exception {
        YouRenSmsHelper helper = open(new SmsModemStandIn());
        // The first event must be a successful init, within 6 s.
        assertEquals("init true", events.poll(6, TimeUnit.SECONDS));

        // The comma, equals sign and question mark must reach the modem unchanged.
        String text = "box 3 opened, door=ok?";
        helper.sendSms("13800000000", text);
        // Waits up to 5000 ms for one message at the modem, then checks the number and text it
        // kept.
        List<SmsModemStandIn.Sms> sent = modem.awaitMessages(1, 5000);
        assertEquals(1, sent.size());
        assertEquals("13800000000", sent.get(0).phone);
        assertEquals(text, sent.get(0).text);
        // the reply is collected for 8 s before the helper judges it
        assertEquals("send true", events.poll(12, TimeUnit.SECONDS));
    }

    @Test
    public void modemInDataModeIsWokenWithPlusPlusPlus() throws Exception {
        open(new SmsModemStandIn("V1.0.5", true));
        // AT+VER goes unanswered for 5 s, then "+++" / "a" puts the modem in command mode
        assertEquals("init true", events.poll(12, TimeUnit.SECONDS));
        // After the wake-up the modem must have left transparent mode and the helper must report
        // its port open.
        assertFalse(modem.isTransparent());
        assertTrue(YouRenSmsHelper.instance().getOpen());
    }
}
