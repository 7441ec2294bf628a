// Stand-in for android_serialport_api.SerialPort (android-serialport-api, opened natively with termios), in the maker's form that implements ISerial; Java only, no native library.
package android_serialport_api;

import com.draratra.seriallib.ISerial;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Opens what the system property {@code serial.map.<path>} names in place of the device path, so a
 * host's own /dev/ttyS* is never opened; an unmapped path does not open. The value is either
 * {@code tcp:<host>:<port>} (a device stand-in listening on loopback; the socket's streams are the
 * line) or a file (a pty, say). The baud rate is not applied (neither has one).
 */
public class SerialPort implements ISerial {
    public static final String MAP_PREFIX = "serial.map.";
    private final String path;
    private final int baudrate;
    private InputStream inputStream;
    private OutputStream outputStream;
    private Socket socket;

    public SerialPort(String path, int baudrate) {
        this.path = path;
        this.baudrate = baudrate;
    }

    @Override
    public void init() throws IOException {
        String file = System.getProperty(MAP_PREFIX + path);
        if (file == null)
            throw new IOException("no device mapped for " + path + " at " + baudrate + " (-D" + MAP_PREFIX + path + "=tcp:127.0.0.1:<port> or <file>)");
        if (file.startsWith("tcp:")) {
            int colon = file.lastIndexOf(':');
            socket = new Socket(file.substring(4, colon), Integer.parseInt(file.substring(colon + 1)));
            socket.setTcpNoDelay(true);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            return;
        }
        // The mapped file is opened twice and no line mode is set. The library's SerialPort
        // instead opens the device once natively, puts it in raw mode at the given baud rate, and
        // wraps that single descriptor in both streams.
        inputStream = new FileInputStream(file);
        outputStream = new FileOutputStream(file);
    }

    @Override
    public boolean isOpen() {
        return inputStream != null;
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public void close() {
        try {
            if (inputStream != null) inputStream.close();
            if (outputStream != null) outputStream.close();
            if (socket != null) socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        inputStream = null;
        outputStream = null;
        socket = null;
    }
}
