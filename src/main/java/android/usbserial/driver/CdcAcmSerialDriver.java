/*
 * Drives a single-port USB CDC-ACM serial device through Android's USB host API. The driver keeps
 * the UsbDevice and exposes one CdcAcmPort. open() finds the first communication-class and first
 * CDC-data interfaces, claims them, picks the bulk endpoints and raises DTR and RTS.
 * setParameters() then sends the line coding as a class control request, read() and write() move
 * bytes over the bulk endpoints, and close() releases the interfaces. Every transfer uses the
 * connection handed to open(), and that field being non-null is what marks the port as open.
 */
package android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * @describe USB CDC-ACM 类串口（单口）：控制接口设线路编码，数据接口的 bulk 端点收发
 */
public class CdcAcmSerialDriver implements UsbSerialDriver {

    /**
     * Class-type request with the interface recipient in the low bits and the direction bit clear,
     * so host-to-device; both control requests below use it.
     */
    private static final int USB_RT_ACM = UsbConstants.USB_TYPE_CLASS | 0x01;
    private static final int SET_LINE_CODING = 0x20;
    private static final int SET_CONTROL_LINE_STATE = 0x22;

    private final UsbDevice device;
    private final UsbSerialPort port = new CdcAcmPort();

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    private class CdcAcmPort implements UsbSerialPort {
        private UsbDeviceConnection connection;
        private UsbInterface controlInterface;
        private UsbInterface dataInterface;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (this.connection != null) throw new IOException("Already open");
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                // Only the first interface of each class is kept. A device with no communication
                // interface still opens, and its control requests then go to interface index 0.
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && controlInterface == null)
                    controlInterface = usbInterface;
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA && dataInterface == null)
                    dataInterface = usbInterface;
            }
            if (dataInterface == null) throw new IOException("No CDC data interface");
            if (controlInterface != null && !connection.claimInterface(controlInterface, true))
                throw new IOException("Could not claim control interface");
            if (!connection.claimInterface(dataInterface, true))
                throw new IOException("Could not claim data interface");
            for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
                UsbEndpoint ep = dataInterface.getEndpoint(i);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) readEndpoint = ep;
                else writeEndpoint = ep;
            }
            if (readEndpoint == null || writeEndpoint == null)
                throw new IOException("No bulk endpoints");
            // The connection is stored before the control request because sendAcmControl refuses
            // to run while connection is null.
            this.connection = connection;
            // DTR 与 RTS 置位
            sendAcmControl(SET_CONTROL_LINE_STATE, 0x03, null);
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            byte stopBitsByte;
            // Maps 1, 1.5 (passed as 3) and 2 stop bits to line-coding codes 0, 1 and 2. Bad
            // arguments fail here before any transfer, while a closed port fails later in
            // sendAcmControl with IOException.
            switch (stopBits) {
                case 1: stopBitsByte = 0; break;
                case 3: stopBitsByte = 1; break;
                case 2: stopBitsByte = 2; break;
                default: throw new IllegalArgumentException("Bad value for stopBits: " + stopBits);
            }
            if (parity < 0 || parity > 4) throw new IllegalArgumentException("Bad value for parity: " + parity);
            // Builds the 7-byte line coding: the rate as four little-endian bytes, then the
            // stop-bit code, the parity code and the data bits. For 9600 baud (0x2580) the rate
            // bytes are 0x80, 0x25, 0x00, 0x00, and dataBits is sent unchecked.
            byte[] lineCoding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16),
                    (byte) (baudRate >> 24), stopBitsByte, (byte) parity, (byte) dataBits};
            sendAcmControl(SET_LINE_CODING, 0, lineCoding);
        }

        @Override
        public int read(byte[] dest, int timeoutMillis) throws IOException {
            checkOpen();
            int n = connection.bulkTransfer(readEndpoint, dest, dest.length, timeoutMillis);
            // bulkTransfer returns a negative value on error or timeout, and clamping to 0 means
            // callers see both as an empty read.
            return Math.max(n, 0);
        }

        @Override
        public void write(byte[] src, int timeoutMillis) throws IOException {
            checkOpen();
            int offset = 0;
            // One deadline covers every chunk, so each transfer gets only the time left. A timeout
            // of zero or less fails any non-empty write at once, and an empty array returns
            // without a transfer.
            long deadline = System.currentTimeMillis() + timeoutMillis;
            while (offset < src.length) {
                // Chunks are capped at the endpoint's max packet size. For example, 150 bytes on a
                // 64-byte endpoint go out as 64, 64 and 22, and a short transfer only advances
                // offset for the next round.
                int len = Math.min(src.length - offset, writeEndpoint.getMaxPacketSize());
                int left = (int) (deadline - System.currentTimeMillis());
                if (left <= 0) throw new IOException("Write timed out after " + offset + " bytes");
                int n = connection.bulkTransfer(writeEndpoint, src, offset, len, left);
                if (n <= 0) throw new IOException("Error writing " + len + " bytes at offset " + offset);
                offset += n;
            }
        }

        @Override
        public void close() throws IOException {
            if (connection == null) throw new IOException("Already closed");
            // The finally block clears the state even if a release throws, so the port ends up
            // closed and a second close() reports Already closed.
            try {
                if (controlInterface != null) connection.releaseInterface(controlInterface);
                connection.releaseInterface(dataInterface);
            } finally {
                connection = null;
                controlInterface = null;
                dataInterface = null;
            }
        }

        @Override
        public boolean isOpen() {
            return connection != null;
        }

        private void checkOpen() throws IOException {
            if (connection == null) throw new IOException("Port not open");
        }

        private void sendAcmControl(int request, int value, byte[] buf) throws IOException {
            checkOpen();
            // wIndex carries the control interface number so the request reaches the ACM function.
            // Each request waits up to 5000 ms, and a negative result becomes IOException.
            int index = controlInterface != null ? controlInterface.getId() : 0;
            int len = buf == null ? 0 : buf.length;
            if (connection.controlTransfer(USB_RT_ACM, request, value, index, buf, len, 5000) < 0)
                throw new IOException("controlTransfer " + request + " failed");
        }
    }
}
