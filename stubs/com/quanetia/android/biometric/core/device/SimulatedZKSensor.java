// Stand-in for the ZK USB fingerprint sensor itself (VID 6997, a device, not rebuilt): a plain simulated sensor behind UsbTransportDevice that answers the ZK packet protocol FingerprintSensor speaks. A test presses a named finger (press); the sensor renders a ridge image for that finger with fresh noise, extracts a block-orientation template from the image, and returns them on the template (0xFC) and image (0x83) commands. The template format is the one the stand-in engine libzkfinger10 (stubs/native/zkfinger) matches.
package com.quanetia.android.biometric.core.device;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class SimulatedZKSensor {
    public static final int IMAGE_WIDTH = 256;
    public static final int IMAGE_HEIGHT = 360;
    /** Side of the square blocks a template holds one ridge orientation for. */
    static final int BLOCK = 16;
    /** Template: "ZST1", columns, rows, quality (% blocks with ridges), 0, then one byte a block (degrees 0..179, 0xFF none). */
    static final int TEMPLATE_HEAD = 8;
    private static final int NO_RIDGE = 0xFF;
    private static final int RIDGE_PERIOD = 8;
    private static final int IMAGE_CHUNK = 8192;

    private static final byte CMD_SET_OPTION = 0x11;
    private static final byte CMD_SAVE_OPTION = 0x12;
    private static final byte CMD_GET_OPTION = 0x13;
    private static final byte CMD_IMAGE = (byte) 0x83;
    private static final byte CMD_TEMPLATE = (byte) 0xFC;
    private static final byte CMD_CANCEL = 0x78;
    private static final byte CMD_SLEEP = (byte) 0x98;
    private static final byte CMD_WAKEUP = (byte) 0x99;
    private static final byte CMD_RESET = (byte) 0xD0;
    private static final byte FLAG_OK = 0x00;
    private static final byte FLAG_NO_DATA = 0x63;
    private static final byte FLAG_NOT_PREPARED = 0x6D;
    private static final int OPTION_ALG_VERSION = 0xAA;
    private static final int OPTION_FIRMWARE = 0x6E;
    private static final int OPTION_SERIAL = 0x6F;
    private static final int OPTION_USB_MODE = 0xA7;

    private static final SimulatedZKSensor SENSOR = new SimulatedZKSensor();

    private final Deque<String> presses = new ArrayDeque<>();
    private final Deque<byte[]> replies = new ArrayDeque<>();
    private byte[] sending;
    private int sendingPos;
    private final Map<Integer, Integer> options = new HashMap<>();
    private byte[] lastImage;
    private byte[] lastTemplate;
    private final Random noise = new Random();

    private SimulatedZKSensor() {
        resetOptions();
    }

    private void resetOptions() {
        options.clear();
        options.put(OPTION_ALG_VERSION, 10);
        // four characters, read back reversed as "SIM1"
        options.put(OPTION_FIRMWARE, '1' | 'M' << 8 | 'I' << 16 | 'S' << 24);
        options.put(OPTION_USB_MODE, 49);
    }

    /** Puts a finger on the sensor once; the same name is the same finger. Presses queue in order. */
    public static void press(String finger) {
        synchronized (SENSOR) {
            SENSOR.presses.add(finger);
        }
    }

    /** Number of presses the sensor has not read yet. */
    public static int pendingPresses() {
        synchronized (SENSOR) {
            return SENSOR.presses.size();
        }
    }

    /** Forgets presses, replies, the last capture and the options set. */
    public static void reset() {
        synchronized (SENSOR) {
            SENSOR.presses.clear();
            SENSOR.replies.clear();
            SENSOR.sending = null;
            SENSOR.lastImage = null;
            SENSOR.lastTemplate = null;
            SENSOR.resetOptions();
        }
    }

    /** A new link: replies meant for an earlier one are dropped. */
    static SimulatedZKSensor connect() {
        synchronized (SENSOR) {
            SENSOR.replies.clear();
            SENSOR.sending = null;
        }
        return SENSOR;
    }

    /** Bytes of the reply in hand, at most one packet a call; 0 when none waits. */
    synchronized int read(byte[] out, int length) {
        if (sending == null) {
            sending = replies.poll();
            sendingPos = 0;
            if (sending == null) {
                return 0;
            }
        }
        int n = Math.min(Math.min(length, out.length), sending.length - sendingPos);
        System.arraycopy(sending, sendingPos, out, 0, n);
        sendingPos += n;
        if (sendingPos >= sending.length) {
            sending = null;
        }
        return n;
    }

    /** One packet from the host: checked, then answered by queueing replies. */
    synchronized void receive(byte[] data, int length) {
        if (length < 13 || data[0] != 0x70 || data[12] != 0x0A || (sum(data, 0, 11) & 0xFF) != (data[11] & 0xFF)) {
            return;
        }
        byte command = data[1];
        int param = le32(data, 2);
        int bufferSize = le32(data, 6);
        byte flag = data[10];
        if (bufferSize > 0 && (bufferSize < 4 || 13 + bufferSize > length)) {
            return;
        }
        switch (command) {
            case CMD_GET_OPTION:
                getOption(flag & 0xFF);
                break;
            case CMD_SET_OPTION:
                options.put(flag & 0xFF, param);
                reply(command, 0, FLAG_OK, null);
                break;
            case CMD_SAVE_OPTION:
            case CMD_SLEEP:
            case CMD_WAKEUP:
            case CMD_CANCEL:
                reply(command, 0, FLAG_OK, null);
                break;
            case CMD_RESET:
                presses.clear();
                lastImage = null;
                lastTemplate = null;
                reply(command, 0, FLAG_OK, null);
                break;
            case CMD_TEMPLATE:
                scanTemplate();
                break;
            case CMD_IMAGE:
                // flag 0x83/0x82 is the host's answer to an image packet; the whole image is already queued
                if (flag == 0) {
                    sendImage();
                }
                break;
            default:
                reply(command, 0, FLAG_NOT_PREPARED, null);
        }
    }

    private void getOption(int option) {
        if (option == OPTION_SERIAL) {
            reply(CMD_GET_OPTION, 0, FLAG_OK, "SIMZK0000000001".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        Integer value = options.get(option);
        reply(CMD_GET_OPTION, value == null ? 0 : value, FLAG_OK, null);
    }

    private void scanTemplate() {
        String finger = presses.poll();
        if (finger == null) {
            reply(CMD_TEMPLATE, 0, FLAG_NO_DATA, null);
            return;
        }
        lastImage = capture(finger);
        lastTemplate = extract(lastImage, IMAGE_WIDTH, IMAGE_HEIGHT);
        reply(CMD_TEMPLATE, 0, FLAG_OK, lastTemplate);
    }

    /** Header packet with the image description, then the image in chunks, as numbered packets. */
    private void sendImage() {
        if (lastImage == null) {
            reply(CMD_IMAGE, 0, FLAG_NO_DATA, null);
            return;
        }
        byte[] image = lastImage;
        lastImage = null;
        reply(CMD_IMAGE, 0, FLAG_OK, null);
        int chunks = (image.length + IMAGE_CHUNK - 1) / IMAGE_CHUNK;
        int packets = chunks + 1;
        byte[] info = new byte[28];
        put32(info, 0, IMAGE_WIDTH);
        put32(info, 4, IMAGE_HEIGHT);
        put32(info, 20, image.length);
        put32(info, 24, lastTemplate == null ? 0 : lastTemplate.length);
        reply(CMD_IMAGE, packets & 0xFFFF, FLAG_OK, info);
        for (int i = 1; i < packets; i++) {
            int from = (i - 1) * IMAGE_CHUNK;
            byte[] chunk = new byte[Math.min(IMAGE_CHUNK, image.length - from)];
            System.arraycopy(image, from, chunk, 0, chunk.length);
            reply(CMD_IMAGE, (packets & 0xFFFF) | (i << 16), FLAG_OK, chunk);
        }
    }

    /** Frame: 0x70, command, param (LE), payload+4 or 0 (LE), flag, sum of the 11 bytes, 0x0A, payload, payload sum (LE). */
    private void reply(byte command, int param, byte flag, byte[] payload) {
        int size = payload == null || payload.length == 0 ? 0 : payload.length + 4;
        byte[] p = new byte[13 + size];
        p[0] = 0x70;
        p[1] = command;
        put32(p, 2, param);
        put32(p, 6, size);
        p[10] = flag;
        p[11] = (byte) sum(p, 0, 11);
        p[12] = 0x0A;
        if (size > 0) {
            System.arraycopy(payload, 0, p, 13, payload.length);
            put32(p, 13 + payload.length, sum(payload, 0, payload.length));
        }
        replies.add(p);
    }

    private static int sum(byte[] b, int from, int n) {
        int s = 0;
        for (int i = from; i < from + n; i++) {
            s += b[i] & 0xFF;
        }
        return s;
    }

    private static int le32(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    private static void put32(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }

    /**
     * Grey image of a finger: in each block the finger touches, ridges of period 8 px run at that
     * finger's angle for the block. Each press lands the finger a little elsewhere, turns it by up
     * to 4 degrees and adds fresh pixel noise.
     */
    byte[] capture(String finger) {
        long seed = 0xcbf29ce484222325L;
        for (byte b : finger.getBytes(StandardCharsets.UTF_8)) {
            seed = (seed ^ (b & 0xFF)) * 0x100000001b3L;
        }
        Random shape = new Random(seed);
        int cols = IMAGE_WIDTH / BLOCK;
        int rows = IMAGE_HEIGHT / BLOCK;
        double turn = noise.nextInt(9) - 4;
        int light = noise.nextInt(21) - 10;
        // the finger touches an ellipse that lands up to 12 px off centre
        double cx = IMAGE_WIDTH / 2.0 + noise.nextInt(25) - 12;
        double cy = IMAGE_HEIGHT / 2.0 + noise.nextInt(25) - 12;
        double rx = IMAGE_WIDTH * 0.55;
        double ry = IMAGE_HEIGHT * 0.55;
        byte[] image = new byte[IMAGE_WIDTH * IMAGE_HEIGHT];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (200 + noise.nextInt(21) - 10);
        }
        for (int by = 0; by < rows; by++) {
            for (int bx = 0; bx < cols; bx++) {
                double angle = Math.toRadians(shape.nextInt(180) + turn);
                double phase = shape.nextDouble() * 2 * Math.PI;
                double sin = Math.sin(angle);
                double cos = Math.cos(angle);
                double ex = ((bx + 0.5) * BLOCK - cx) / rx;
                double ey = ((by + 0.5) * BLOCK - cy) / ry;
                if (ex * ex + ey * ey > 1) {
                    continue;
                }
                for (int y = by * BLOCK; y < (by + 1) * BLOCK; y++) {
                    for (int x = bx * BLOCK; x < (bx + 1) * BLOCK; x++) {
                        double across = -x * sin + y * cos;
                        double v = 128 + light + 80 * Math.cos(2 * Math.PI * across / RIDGE_PERIOD + phase)
                                + noise.nextInt(51) - 25;
                        image[y * IMAGE_WIDTH + x] = (byte) Math.max(0, Math.min(255, (int) Math.round(v)));
                    }
                }
            }
        }
        return image;
    }

    /**
     * Template of an image: for each block, the ridge orientation from the gradients inside it
     * (structure tensor), or none where the block has no clear ridges.
     */
    static byte[] extract(byte[] image, int width, int height) {
        int cols = Math.min(255, width / BLOCK);
        int rows = Math.min(255, height / BLOCK);
        byte[] t = new byte[TEMPLATE_HEAD + cols * rows];
        t[0] = 'Z';
        t[1] = 'S';
        t[2] = 'T';
        t[3] = '1';
        t[4] = (byte) cols;
        t[5] = (byte) rows;
        int withRidges = 0;
        for (int by = 0; by < rows; by++) {
            for (int bx = 0; bx < cols; bx++) {
                double gxx = 0, gyy = 0, gxy = 0;
                int n = 0;
                for (int y = by * BLOCK + 1; y < (by + 1) * BLOCK - 1; y++) {
                    for (int x = bx * BLOCK + 1; x < (bx + 1) * BLOCK - 1; x++) {
                        int gx = (image[y * width + x + 1] & 0xFF) - (image[y * width + x - 1] & 0xFF);
                        int gy = (image[(y + 1) * width + x] & 0xFF) - (image[(y - 1) * width + x] & 0xFF);
                        gxx += gx * gx;
                        gyy += gy * gy;
                        gxy += gx * gy;
                        n++;
                    }
                }
                double energy = gxx + gyy;
                double coherence = energy == 0 ? 0 : Math.sqrt((gxx - gyy) * (gxx - gyy) + 4 * gxy * gxy) / energy;
                int value = NO_RIDGE;
                if (energy / n >= 400 && coherence >= 0.5) {
                    double ridge = Math.toDegrees(0.5 * Math.atan2(2 * gxy, gxx - gyy)) + 90;
                    value = ((int) Math.round(ridge) % 180 + 180) % 180;
                    withRidges++;
                }
                t[TEMPLATE_HEAD + by * cols + bx] = (byte) value;
            }
        }
        t[6] = (byte) (100 * withRidges / (cols * rows));
        return t;
    }
}
