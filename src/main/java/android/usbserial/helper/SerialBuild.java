/*
 * Holds serial port settings and default timeouts as a mutable builder whose setters return the
 * same instance for chaining. UsbDeviceHelper reads baud rate, data bits, stop bits and numeric
 * parity when it opens a port, and uses the two timeouts for reads and writes that do not pass
 * their own.
 */
package android.usbserial.helper;

public class SerialBuild {

    private int id = 0;

    private int baudRate = 9600;

    private int dataBits = 8;

    private int stopBits = 1;

    /**
     * Numeric parity passed to the port's setParameters on open; parityChar is stored separately,
     * and setting one does not change the other.
     */
    private int parity = 0;

    private char parityChar = 'N';

    /**
     * Milliseconds; read() with no argument and the send-then-receive task wait up to this long
     * for incoming data.
     */
    private int defaultReadTime = 3000;

    /**
     * Milliseconds; used as the write timeout by the send overloads that take no timeout.
     */
    private int defaultSendTime = 2000;

    private String devicePath = "/dev/ttyS1";

    public char getParityChar() {
        return parityChar;
    }

    public SerialBuild setParityChar(char parityChar) {
        this.parityChar = parityChar;
        return this;
    }

    public String getDevicePath() {
        return devicePath;
    }

    public SerialBuild setDevicePath(String devicePath) {
        this.devicePath = devicePath;
        return this;
    }

    public SerialBuild setDefaultReadTime(int defaultReadTime) {
        this.defaultReadTime = defaultReadTime;
        return this;
    }

    public SerialBuild setDefaultSendTime(int defaultSendTime) {
        this.defaultSendTime = defaultSendTime;
        return this;
    }

    public SerialBuild setId(int id) {
        this.id = id;
        return this;
    }

    public SerialBuild setBaudRate(int baudRate) {
        this.baudRate = baudRate;
        return this;
    }

    public SerialBuild setDataBits(int dataBits) {
        this.dataBits = dataBits;
        return this;
    }

    public SerialBuild setStopBits(int stopBits) {
        this.stopBits = stopBits;
        return this;
    }

    public SerialBuild setParity(int parity) {
        this.parity = parity;
        return this;
    }

    public int getId() {
        return id;
    }

    public int getBaudRate() {
        return baudRate;
    }

    public int getDataBits() {
        return dataBits;
    }

    public int getStopBits() {
        return stopBits;
    }

    public int getParity() {
        return parity;
    }

    public int getDefaultReadTime() {
        return defaultReadTime;
    }

    public int getDefaultSendTime() {
        return defaultSendTime;
    }

}
