// Stand-in base for devices on the board's serial lines (lock board, fingerprint module, SMS modem): a loopback TCP listener that the serial seams open through -Dserial.map.<device path>=tcp:127.0.0.1:<port>.
package standin.serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A serial device as a loopback TCP listener: each connection is one serial line, served on its
 * own thread by {@link #serve}. The device's state lives in the subclass and is shared by all
 * connections. {@link #start} takes a port (0 for a free one); {@link #mapping} is the value for
 * {@code -Dserial.map.<device path>} (read by android_serialport_api.SerialPort and by the
 * SerialPort2 natives); {@link #stop} closes the listener and every line.
 */
public abstract class SerialStandIn implements AutoCloseable {

    private ServerSocket server;
    private final List<Socket> lines = new CopyOnWriteArrayList<>();

    /** Listens on 127.0.0.1:port (0: a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) return server.getLocalPort();
        server = new ServerSocket(port, 4, InetAddress.getLoopbackAddress());
        final ServerSocket listening = server;
        Thread accept = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    final Socket line = listening.accept();
                    line.setTcpNoDelay(true);
                    lines.add(line);
                    Thread serving = new Thread(() -> {
                        try {
                            serve(line.getInputStream(), line.getOutputStream());
                        } catch (SocketException closed) {
                            // the app closed its port, or stop()
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            lines.remove(line);
                            try {
                                line.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }, name() + "-line");
                    serving.setDaemon(true);
                    serving.start();
                } catch (IOException e) {
                    if (!listening.isClosed()) e.printStackTrace();
                }
            }
        }, name() + "-accept");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    public synchronized int getPort() {
        return server == null ? -1 : server.getLocalPort();
    }

    /** The value of {@code serial.map.<device path>} that reaches this device. */
    public String mapping() {
        return "tcp:127.0.0.1:" + getPort();
    }

    /** Sets {@code serial.map.<devicePath>} in this JVM so the app's serial seams open this device. */
    public void mapTo(String devicePath) {
        System.setProperty("serial.map." + devicePath, mapping());
    }

    public synchronized void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        server = null;
        for (Socket line : lines) {
            try {
                line.close();
            } catch (IOException ignored) {
            }
        }
        lines.clear();
    }

    @Override
    public void close() {
        stop();
    }

    /** Serves one line until it closes: reads the app's bytes from in, answers on out. */
    protected abstract void serve(InputStream in, OutputStream out) throws IOException;

    protected String name() {
        return getClass().getSimpleName();
    }

    /**
     * For main(): starts the device on --port N (default 0), prints how to map the device path,
     * and runs until the process is stopped.
     */
    protected static void run(SerialStandIn device, String devicePath, String[] args) throws Exception {
        int port = 0;
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i]) && i + 1 < args.length) port = Integer.parseInt(args[++i]);
        }
        device.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(device::stop));
        System.out.println(device.name() + " listening on 127.0.0.1:" + device.getPort());
        System.out.println("map it with -Dserial.map." + devicePath + "=" + device.mapping());
        System.out.flush();
        Thread.currentThread().join();
    }
}
