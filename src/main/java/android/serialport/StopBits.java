/*
 * Stop-bit counts, one or two, for the stopBits argument.
 */
package android.serialport;

public class StopBits {
	public static final int s_1=1;
	public static final int s_2=2;

}
