// Stand-in for the DW ("东屋") lock host (the centre server that dw_library's BSClient/ServerCtrl talk to over TCP), for runs and tests without the real host.
package com.pririrex.stub.dwhost;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DW lock host on 127.0.0.1. Wire format as ServerCtrl/TCPClient use it: a 10-character decimal
 * length (space or zero padded), then that many bytes of UTF-8 JSON
 * {FuncName, Random, SignCode, RetCode, ErrMsg, Data{}}. Each request gets one reply, written in one
 * piece, ASCII only, with the same 10-character prefix; the client then disconnects.
 * <p>
 * The six functions and the state they keep per lock:
 * <ul>
 * <li>ApplyCenterPUBKey {LockID, LockType}: registers the lock, answers {LockID, PublicKeyC}.</li>
 * <li>ApplyCommKey {LockID, PublicKey}: registered locks only; {LockID, CommKey, KCV, KCVOld, PriSigniture}.</li>
 * <li>ApplyOTCKey {LockID}: registered locks only; {LockID, OTCKey, KCV, KeyVer}; the lock is then initialised.</li>
 * <li>ApplyTmpUserID {LockID, Timeout, LockSeq}: initialised locks only; {LockID, TmpUserID, OpenLogID}.</li>
 * <li>ApplyBLELockOTC {LockID, LockRD, KeyVer, TmpUserID, OpenLogID}: must match the pending
 * TmpUserID/OpenLogID and the issued KeyVer; {LockID, OTCCode}; the lock is then open.</li>
 * <li>CheckCloseCode {LockID, CloseCode, OpenLogID, Vamt, ...}: must match the last OpenLogID;
 * {LockID}; the lock is then closed with that close code.</li>
 * </ul>
 * Refusals carry RetCode 1 (lock unknown or not initialised), 2 (bad SignCode), 3 (does not match
 * the open in progress), 9 (unknown function or bad request), with ErrMsg saying why.
 * The SignCode is checked as ServerCtrl makes it: Base64(SHA1(FuncName + Random + "\"Data\":" + Data + key)),
 * key from -Ddwhost.signKey (default the value in ServerCtrl).
 * <p>
 * Run: {@code java ... com.pririrex.stub.dwhost.DwLockHostStub <port>}; point the app at it with
 * SharedPreferences "dw.config"/"host" = "127.0.0.1:<port>" or BSClient.getInstance().setHost.
 */
public class DwLockHostStub {

    public static final String UNKNOWN = "unknown";
    public static final String REGISTERED = "registered";
    public static final String INITIALISED = "initialised";
    public static final String OPENING = "opening";
    public static final String OPEN = "open";
    public static final String CLOSED = "closed";

    private final String signKey = System.getProperty("dwhost.signKey", "SIGN_KEY_PLACEHOLDER");
    private final Map<String, Lock> locks = new ConcurrentHashMap<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private ServerSocket server;
    private int openSeq;

    private static class Lock {
        String status = REGISTERED;
        String kcv = "00000000";
        String keyVer;
        String tmpUserId;
        String openLogId;
        String closeCode;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 4555;
        DwLockHostStub host = new DwLockHostStub();
        System.out.println("DW lock host stand-in on 127.0.0.1:" + host.start(port));
        Thread.currentThread().join();
    }

    /** Listens on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        final ServerSocket listening = server;
        Thread accept = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket s = listening.accept();
                    clients.add(s);
                    Thread t = new Thread(() -> serve(s), "dw-host-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "dw-host-accept");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        clients.clear();
    }

    /** Status of a lock as this host sees it: unknown, registered, initialised, opening, open, closed. */
    public String lockStatus(String lockId) {
        Lock l = locks.get(lockId);
        return l == null ? UNKNOWN : l.status;
    }

    /** Close code of the lock's last accepted CheckCloseCode, or null. */
    public String closeCode(String lockId) {
        Lock l = locks.get(lockId);
        return l == null ? null : l.closeCode;
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            socket.setTcpNoDelay(true);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            while (true) {
                String head = new String(readFully(in, 10), StandardCharsets.US_ASCII).trim();
                String json = new String(readFully(in, Integer.parseInt(head)), StandardCharsets.UTF_8);
                byte[] body = answer(json).getBytes(StandardCharsets.US_ASCII);
                byte[] reply = (String.format("% 10d", body.length) + new String(body, StandardCharsets.US_ASCII))
                        .getBytes(StandardCharsets.US_ASCII);
                out.write(reply);
                out.flush();
            }
        } catch (EOFException | NumberFormatException e) {
            // client done (or not speaking this protocol)
        } catch (IOException ignored) {
        } finally {
            clients.remove(s);
        }
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream(n);
        byte[] buf = new byte[Math.max(n, 1)];
        while (b.size() < n) {
            int r = in.read(buf, 0, n - b.size());
            if (r < 0) throw new EOFException();
            b.write(buf, 0, r);
        }
        return b.toByteArray();
    }

    /** The reply JSON for one request JSON. */
    String answer(String json) {
        String func = "";
        String random = "0";
        Map<String, String> out = new LinkedHashMap<>();
        String ret;
        try {
            JsonObject req = JsonParser.parseString(json).getAsJsonObject();
            func = str(req, "FuncName");
            random = str(req, "Random");
            JsonObject data = req.has("Data") && req.get("Data").isJsonObject() ? req.getAsJsonObject("Data") : new JsonObject();
            String sign = sha1(func + random + "\"Data\":" + rawData(json).replace("\\/", "/") + signKey);
            if (!sign.equals(str(req, "SignCode"))) {
                ret = "2:bad SignCode";
            } else {
                ret = handle(func, data, out);
            }
        } catch (RuntimeException e) {
            ret = "9:bad request " + e;
        }
        String code = ret == null ? "0" : ret.substring(0, ret.indexOf(':'));
        String err = ret == null ? "" : ret.substring(ret.indexOf(':') + 1);
        StringBuilder d = new StringBuilder("{");
        for (Map.Entry<String, String> e : out.entrySet()) {
            if (d.length() > 1) d.append(',');
            d.append(quote(e.getKey())).append(':').append(quote(e.getValue()));
        }
        d.append('}');
        String dataJson = d.toString();
        long rnd;
        try {
            rnd = Long.parseLong(random);
        } catch (NumberFormatException e) {
            rnd = 0;
        }
        return "{\"FuncName\":" + quote(func) + ",\"Random\":" + rnd + ",\"RetCode\":" + quote(code)
                + ",\"SignCode\":" + quote(sha1(func + rnd + "\"Data\":" + dataJson + signKey))
                + ",\"ErrMsg\":" + quote(err) + ",\"Data\":" + dataJson + "}";
    }

    /** Runs one function; fills out and returns null, or returns "code:message" for a refusal. */
    private synchronized String handle(String func, JsonObject data, Map<String, String> out) {
        String id = str(data, "LockID");
        Lock lock = locks.get(id);
        out.put("LockID", id);
        switch (func) {
            case "ApplyCenterPUBKey": {
                if (id.isEmpty()) return "9:LockID missing";
                if (lock == null) locks.put(id, new Lock());
                out.put("PublicKeyC", hex("centre" + id + str(data, "LockType"), 64));
                return null;
            }
            case "ApplyCommKey": {
                if (lock == null) return "1:lock " + id + " not registered";
                String commKey = hex("comm" + id + str(data, "PublicKey"), 16);
                out.put("CommKey", commKey);
                out.put("KCV", hex(commKey, 4));
                out.put("KCVOld", lock.kcv);
                out.put("PriSigniture", hex("sign" + commKey, 64));
                lock.kcv = hex(commKey, 4);
                return null;
            }
            case "ApplyOTCKey": {
                if (lock == null) return "1:lock " + id + " not registered";
                int ver = lock.keyVer == null ? 1 : Integer.parseInt(lock.keyVer) + 1;
                lock.keyVer = String.format("%04d", ver % 10000);
                String otcKey = hex("otc" + id + lock.keyVer, 16);
                out.put("OTCKey", otcKey);
                out.put("KCV", hex(otcKey, 4));
                out.put("KeyVer", lock.keyVer);
                if (REGISTERED.equals(lock.status)) lock.status = INITIALISED;
                return null;
            }
            case "ApplyTmpUserID": {
                if (lock == null || lock.keyVer == null) return "1:lock " + id + " not initialised";
                lock.tmpUserId = digits("tmp" + id + str(data, "LockSeq") + (++openSeq));
                lock.openLogId = id + "-" + openSeq;
                lock.status = OPENING;
                out.put("TmpUserID", lock.tmpUserId);
                out.put("OpenLogID", lock.openLogId);
                return null;
            }
            case "ApplyBLELockOTC": {
                if (lock == null || lock.keyVer == null) return "1:lock " + id + " not initialised";
                if (!OPENING.equals(lock.status) || !str(data, "TmpUserID").equals(lock.tmpUserId)
                        || !str(data, "OpenLogID").equals(lock.openLogId)) {
                    return "3:no open in progress for TmpUserID/OpenLogID";
                }
                if (!lock.keyVer.equals(str(data, "KeyVer"))) return "3:KeyVer " + str(data, "KeyVer") + " is not " + lock.keyVer;
                out.put("OTCCode", digits("otc" + id + str(data, "LockRD") + lock.tmpUserId + lock.keyVer));
                lock.status = OPEN;
                return null;
            }
            case "CheckCloseCode": {
                if (lock == null) return "1:lock " + id + " not registered";
                if (lock.openLogId == null || !lock.openLogId.equals(str(data, "OpenLogID"))) {
                    return "3:OpenLogID " + str(data, "OpenLogID") + " is not the last open";
                }
                lock.closeCode = str(data, "CloseCode");
                lock.status = CLOSED;
                return null;
            }
            default:
                out.clear();
                return "9:unknown function " + func;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The Data object exactly as the client wrote it (the text it signed). */
    private static String rawData(String json) {
        int i = json.indexOf("\"Data\":");
        if (i < 0) return "";
        int start = json.indexOf('{', i);
        int depth = 0;
        boolean inStr = false;
        for (int j = start; j < json.length(); j++) {
            char c = json.charAt(j);
            if (inStr) {
                if (c == '\\') j++;
                else if (c == '"') inStr = false;
            } else if (c == '"') {
                inStr = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return json.substring(start, j + 1);
            }
        }
        return "";
    }

    private static byte[] digest(String alg, String s) {
        try {
            return MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha1(String s) {
        return Base64.getEncoder().encodeToString(digest("SHA-1", s));
    }

    /** n bytes derived from s, as upper-case hex. */
    private static String hex(String s, int n) {
        byte[] d = digest("SHA-512", s);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(String.format("%02X", d[i % d.length]));
        return b.toString();
    }

    /** Eight decimal digits derived from s (the lock takes them as ASCII digits). */
    private static String digits(String s) {
        byte[] d = digest("SHA-1", s);
        long v = ((d[0] & 0xFFL) << 24 | (d[1] & 0xFFL) << 16 | (d[2] & 0xFFL) << 8 | (d[3] & 0xFFL)) % 90000000L;
        return String.valueOf(10000000L + v);
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7E) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
