/*
 * Unchecked exception for USB serial failures. Each constructor passes its message and cause
 * straight to RuntimeException, so callers need not declare it.
 */
package android.usbserial.driver;

public class UsbSerialRuntimeException extends RuntimeException {
    public UsbSerialRuntimeException() {
        super();
    }

    public UsbSerialRuntimeException(String string, Throwable throwable) {
        super(string, throwable);
    }

    public UsbSerialRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public UsbSerialRuntimeException(Throwable throwable) {
        super(throwable);
    }

}
