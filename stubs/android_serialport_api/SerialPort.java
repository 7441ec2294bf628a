// Stand-in for android_serialport_api.SerialPort (android-serialport-api, opened natively with termios), in the maker's form that implements ISerial; Java only, no native library.
package android_serialport_api;

import com.draratra.seriallib.ISerial;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the file that the system property {@code serial.map.<path>} names (a pty, say) in place of
 * the device path, so a host's own /dev/ttyS* is never opened; an unmapped path does not open.
 * The baud rate is not applied (a pty has none).
 */
public class SerialPort implements ISerial {
    public static final String MAP_PREFIX = "serial.map.";
    private final String path;
    private final int baudrate;
    private FileInputStream inputStream;
    private FileOutputStream outputStream;

    public SerialPort(String path, int baudrate) {
        this.path = path;
        this.baudrate = baudrate;
    }

    @Override
    public void init() throws IOException {
        String file = System.getProperty(MAP_PREFIX + path);
        if (file == null)
            throw new IOException("no device mapped for " + path + " at " + baudrate + " (-D" + MAP_PREFIX + path + "=<file>)");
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
        } catch (IOException e) {
            e.printStackTrace();
        }
        inputStream = null;
        outputStream = null;
    }
}
