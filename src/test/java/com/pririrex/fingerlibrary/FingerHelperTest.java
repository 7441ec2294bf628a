/*
 * Walks the ZK USB fingerprint flow end to end. A UsbDevice built by reflection is registered with
 * permission in the shadow UsbManager, FingerHelper starts, and SimulatedZKSensor.press feeds
 * captures that the helper reports through an Events callback. Each callback appends one line to a
 * queue, and press() asserts that the very next line is the expected one, which fixes both the
 * content and the order of events. The test enrols one finger in three presses, identifies it and
 * refuses an unknown one, identifies it again after the engine is reloaded, and rejects both a
 * re-enrolment and a switched finger.
 */
package com.pririrex.fingerlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.quanetia.android.biometric.core.device.SimulatedZKSensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The ZK USB fingerprint path: FingerHelper over FingerprintSensor's packet protocol and capture
 * thread, FingerDataHelper and ZKFingerService, against the simulated sensor (SimulatedZKSensor)
 * and the stand-in engine libzkfinger10. Three presses of one finger enrol it; later presses of
 * it are identified, also after the engine is reloaded from the stored users; another finger is
 * not; an enrolled finger cannot enrol again; a changed finger breaks an enrolment.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerHelperTest {

    /** Records what the helper reports, one line an event. */
    private static class Events extends BaseFingerCall {
        /**
         * Lines arrive from the helper's callbacks and are taken by the test thread; the blocking
         * queue carries them across.
         */
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

        Events(FingerHelper helper) {
            super(helper);
        }

        String next() throws InterruptedException {
            // Returns null after 20 seconds, which makes the assertEquals in press fail with null
            // instead of hanging.
            return lines.poll(20, TimeUnit.SECONDS);
        }

        @Override
        public void onFingerStart() {
            lines.add("start");
        }

        @Override
        public void onPressAgain(String id, int pos) {
            lines.add("again " + id + " " + pos);
        }

        @Override
        public void onRegisterSuccess(String id, String finger) {
            lines.add("enrolled " + id);
        }

        @Override
        public void onRegisterFailed(String id, String inuser, int state) {
            // As the test uses it, inuser is the user who already owns the finger, or null when
            // there is none, and state is a FingerErrorCode value.
            lines.add("failed " + id + " " + inuser + " " + state);
        }

        @Override
        public void onIdentifyState(boolean state, byte[] temp, String id, int prem, int value) {
            // Only state and id are logged; on a miss the id is empty, which gives the trailing
            // space in identify false.
            lines.add("identify " + state + " " + id);
        }

        @Override
        public void onCaptureImage(Bitmap b) {
        }

        @Override
        public void onRegisterExists(String id) {
        }

        @Override
        public void onUsbPermissionFailed() {
            lines.add("no permission");
        }

        @Override
        public void onFingerInitFailed(int type) {
            lines.add("init failed " + type);
        }

        @Override
        public void requestStoragePermission(String[] permissions) {
        }
    }

    /**
     * Calls the hidden UsbDevice constructor through reflection, with a proxy that answers null to
     * every call as the serial reader; the parameter list has to match the constructor of the
     * Android version Robolectric runs, or callConstructor fails.
     */
    private static UsbDevice zkSensor() {
        Class<?> serialReader = ReflectionHelpers.loadClass(UsbDevice.class.getClassLoader(),
                "android.hardware.usb.IUsbSerialReader");
        Object noSerial = Proxy.newProxyInstance(serialReader.getClassLoader(), new Class<?>[]{serialReader},
                (proxy, method, args) -> null);
        return ReflectionHelpers.callConstructor(UsbDevice.class,
                ClassParameter.from(String.class, "/dev/bus/usb/001/002"),
                ClassParameter.from(int.class, 6997), ClassParameter.from(int.class, 0x121),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
                ClassParameter.from(String.class, "ZKTeco"), ClassParameter.from(String.class, "ZK sensor"),
                ClassParameter.from(String.class, "1.0"),
                ClassParameter.from(UsbConfiguration[].class, new UsbConfiguration[0]),
                ClassParameter.from(serialReader, noSerial),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false));
    }

    private static void press(Events events, String finger, String expected) throws InterruptedException {
        SimulatedZKSensor.press(finger);
        assertEquals(expected, events.next());
    }

    @Test
    public void enrolIdentifyAndRefuse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // true grants the USB permission, so Start is not expected to end in
        // onUsbPermissionFailed.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(zkSensor(), true);
        // Resets the simulated sensor before the helper starts, so no state left over from earlier
        // affects the captures.
        SimulatedZKSensor.reset();
        FingerHelper helper = FingerHelper.getInstance(app);
        // The engine is loaded from the helper's stored users before any press, the same step
        // repeated later after clear.
        FingerDataHelper.getInstance().init(helper.getDbUser());
        Events events = new Events(helper);
        helper.setFingerCallBack(events);
        helper.Start();
        assertEquals("start", events.next());

        helper.register("u1");
        // Each enrolment press reports how many presses remain: 2, then 1, then enrolled on the
        // third.
        press(events, "alice", "again u1 2");
        press(events, "alice", "again u1 1");
        press(events, "alice", "enrolled u1");
        assertNotNull(helper.getAllRegister().get("u1"));
        press(events, "alice", "identify true u1");
        press(events, "bob", "identify false ");

        // the engine loses its templates and is loaded again from the stored users
        FingerDataHelper.getInstance().clear();
        FingerDataHelper.getInstance().init(helper.getDbUser());
        press(events, "alice", "identify true u1");

        helper.register("u2");
        // alice's finger already belongs to u1, so u2 fails on its first press with u1 named and
        // fingerUserExits.
        press(events, "alice", "failed u2 u1 " + FingerErrorCode.fingerUserExits);

        helper.register("u3");
        press(events, "bob", "again u3 2");
        // A different finger on the second press breaks the enrolment; no user owns carol, hence
        // null.
        press(events, "carol", "failed u3 null " + FingerErrorCode.fingerBreak);
        // Only u1 is stored; the failed u2 and u3 enrolments added nothing.
        assertEquals(1, helper.getCount());

        helper.close();
    }
}
