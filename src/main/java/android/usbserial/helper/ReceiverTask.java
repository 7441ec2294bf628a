/*
 * Receive step that SerialEngine's loop calls when no send is pending, given a wait time in
 * milliseconds.
 */
package android.usbserial.helper;

public interface ReceiverTask {

    void runWithTime(int time);
}
