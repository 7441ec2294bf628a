/*
 * Receives the outcomes of serial sends and reads, timeouts, read failures and an unopened port;
 * UsbDeviceHelper invokes it only when one has been set.
 */
package android.usbserial.helper;

public interface DeviceCallBack {

    void onSendSuccess(byte[] sendData);

    void onSendFailed(byte[] sendData, Exception e);

    void onReceiverData(byte[] receiverData);

    void onReceiverData(byte[] sendData, byte[] receiverData);

    void onSerailUnOpen();

    void onReadFailed(Exception e);

    void onTimeOut(byte[] sendData);
}
