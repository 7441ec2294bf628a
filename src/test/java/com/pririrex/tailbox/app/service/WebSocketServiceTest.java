/*
 * Drives WebSocketService from both sides. The server stub pushes over the device's WebSocket and
 * the test checks the board outputs, the started installer and the server records. Gate is a
 * Java-WebSocket client on IsoServer's port that sends a text command head followed by a JSON
 * frame, then waits for a reply of a given msgType. The gate test configures one door and one user
 * on the server before starting the services. It waits for the sync, then checks that an unknown
 * gate is refused and that the known one can verify a password.
 */
package com.pririrex.tailbox.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.draratra.aland_public_module.plugs.AppUseingRecode;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pririrex.tailbox.helper.IsogateDoorPageHelper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * WebSocketService as WorkService starts it: the client to the management server stand-in (server
 * pushes 101 event handling and 121 software update) and the isolation-gate server IsoServer on its
 * port 6443, with a Java-WebSocket client on 127.0.0.1 acting as the gate.
 */
public class WebSocketServiceTest extends ServiceJobsTestBase {

    /** IsoServer's port, fixed in WebSocketService.initWebServer. */
    static final int ISO_PORT = 6443;

    /** An isolation-gate panel: sends command-head + JSON frames, keeps every reply. */
    static class Gate extends WebSocketClient {
        /**
         * Filled on the client's own thread by onMessage and drained by ask on the test thread,
         * hence a blocking queue.
         */
        final BlockingQueue<JsonObject> replies = new LinkedBlockingQueue<>();
        /**
         * Sent as deviceCode in every frame; the service compares it with the configured gate
         * codes.
         */
        final String code;

        Gate(String code) throws Exception {
            super(new URI("ws://127.0.0.1:" + ISO_PORT + "/"));
            this.code = code;
            // Blocks up to 5 s for the handshake, so IsoServer must already be up
            // (startServices(true) first).
            assertTrue("gate not connected", connectBlocking(5, TimeUnit.SECONDS));
        }

        JsonObject ask(String head, int msgType, JsonObject body) throws Exception {
            // The common case: the reply carries the request's msgType.
            return ask(head, msgType, body, msgType);
        }

        /** Sends one request and waits for the reply of replyType. */
        JsonObject ask(String head, int msgType, JsonObject body, int replyType) throws Exception {
            JsonObject frame = new JsonObject();
            frame.addProperty("msgType", msgType);
            frame.addProperty("code", 200);
            frame.addProperty("deviceCode", code);
            frame.addProperty("time", System.currentTimeMillis());
            frame.add("body", body);
            // The head is sent directly before the JSON text. The heads used here end with a
            // space, giving e.g. "DeviceRegisterComm {\"msgType\":1,...}".
            send(head + frame);
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                // Polls every 100 ms for up to 10 s; replies of any other msgType are taken off
                // the queue and dropped, not kept for a later ask.
                JsonObject r = replies.poll(100, TimeUnit.MILLISECONDS);
                if (r != null && r.get("msgType").getAsInt() == replyType) return r;
            }
            throw new AssertionError("no reply " + msgType + " to " + code);
        }

        JsonObject register() throws Exception {
            JsonObject body = new JsonObject();
            body.addProperty("ip", "127.0.0.1");
            // Register is msgType 1; only the reply's body is returned.
            return ask("DeviceRegisterComm ", 1, body).getAsJsonObject("body");
        }

        @Override
        public void onMessage(String message) {
            // Only text starting with "{" is parsed; any other frame is ignored rather than
            // failing in the parser.
            if (message.startsWith("{")) replies.add(JsonParser.parseString(message).getAsJsonObject());
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    @Test
    public void serverPushedHandlingSoundsTheSiren() throws Exception {
        // The board is up and the WebSocket mode configured before the services start, so the push
        // can reach an output.
        startBoard();
        useWebSocket();
        startServices(true);
        assertTrue("no WebSocket from the device", await(() -> server.isConnected(DEV_ID), 15000));
        // 101 event handling: typeOfAlarm 4 = output bit 2, the siren
        assertEquals(1, server.handleEvent(DEV_ID, 1, 4));
        // Equality with 4 means bit 2 alone is set: the siren is on and nothing else.
        assertTrue("siren not on", await(() -> board.getOutputs() == 4, 10000));
    }

    @Test
    public void pushedUpdateIsDownloadedAndItsInstallStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The update is announced as installed + 1, so it is always one version newer than this
        // package.
        int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        byte[] apk = "tailbox update".getBytes();
        // The final checks expect the download at exactly this path and name.
        File file = new File(app.getExternalFilesDir("download"), "tailbox-" + (installed + 1) + ".apk");
        // the package manager's reading of that archive: this app, one version up, signed as the installed one
        Signature signer = new Signature("3082010a0282010100c0ffee");
        // The installed package and the archive get the same signer, so their signatures compare
        // equal.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signer};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.versionCode = installed + 1;
        archive.signatures = new Signature[]{signer};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), archive);
        // no one has used the device for longer than the idle window
        AppUseingRecode.setTime(1);

        useWebSocket();
        startServices(true);
        assertTrue("no WebSocket from the device", await(() -> server.isConnected(DEV_ID), 15000));
        server.publishUpdate(0, installed + 1, file.getName(), apk);
        assertEquals(1, server.pushUpdate(DEV_ID, 0));

        Intent[] install = new Intent[1];
        // A one-element array lets the lambda hand the intent out. Each round takes the next
        // started activity, so activities that are not ACTION_VIEW are consumed and skipped.
        assertTrue("install not started", await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()), 15000));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The stored file must hold exactly the bytes the stub published.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
        // the server hears of the restart before the installer takes over (EventPerInsttall)
        assertTrue(await(() -> server.api().snapshot().getAsJsonObject("records").has("serviceLibraryRestart"), 5000));
    }

    @Test
    public void gateRegistersOnlyWhenConfiguredAndAServerListedUserPassesByPassword() throws Exception {
        JsonObject door = new JsonObject();
        door.addProperty("doorId", "1");
        door.addProperty("devUnique", "GATE-01");
        JsonArray doors = new JsonArray();
        // GATE-01 is the only gate code configured, for door 1.
        doors.add(door);
        // a user the server lists for this device: valid certificate, login password
        JsonObject user = new JsonObject();
        user.addProperty("empId", "1001");
        user.addProperty("realname", "Guard");
        user.addProperty("password", "246810");
        user.addProperty("securityCode", "999999");
        // Status 1 and a validity window around the present make this user currently valid.
        user.addProperty("certificateStatus", 1);
        user.addProperty("validityStartTime", "2000-01-01 00:00:00");
        user.addProperty("validityEndTime", "2099-12-31 23:59:59");
        JsonArray users = new JsonArray();
        users.add(user);
        JsonObject config = new JsonObject();
        config.add("wgxContainmentDoorPages", doors);
        config.add("userInfos", users);
        server.api().updateConfig(DEV_ID, config);
        startServices(true);
        // the configuration sync saves the users before the gates
        assertTrue("config not synced", await(() -> IsogateDoorPageHelper.getIsoData() != null, 10000));

        // GATE-99 is not in the configured doors, so registration answers status 0.
        Gate stranger = new Gate("GATE-99");
        JsonObject refused = stranger.register();
        assertEquals(0, refused.get("registerStatus").getAsInt());
        assertEquals("设备编号不正确", refused.get("statusMsg").getAsString());
        JsonObject password = new JsonObject();
        password.addProperty("number", "1001");
        password.addProperty("password", "246810");
        // an unregistered gate gets only the heartbeat answer (3) "not registered"
        assertEquals("设备未注册！", stranger.ask("PwdVerifyComm ", 11, password, 3).get("msg").getAsString());
        // Closed before the configured gate connects, so only one test client is open at a time.
        stranger.closeBlocking();

        Gate gate = new Gate("GATE-01");
        assertEquals(1, gate.register().get("registerStatus").getAsInt());
        // The verification result sits at body.results[0].
        JsonObject ok = gate.ask("PwdVerifyComm ", 11, password).getAsJsonObject("body")
                .getAsJsonArray("results").get(0).getAsJsonObject();
        assertEquals(1, ok.get("status").getAsInt());
        assertEquals("验证成功", ok.get("rsultMsg").getAsString());
        // Same number, other password: the same request must now answer status 0.
        password.addProperty("password", "135790");
        JsonObject wrong = gate.ask("PwdVerifyComm ", 11, password).getAsJsonObject("body")
                .getAsJsonArray("results").get(0).getAsJsonObject();
        assertEquals(0, wrong.get("status").getAsInt());
        gate.closeBlocking();
    }
}
