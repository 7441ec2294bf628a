/*
 * Data bits per character, 8 or 7, for the dataBits argument.
 */
package android.serialport;

public class DataBits {
	public static final int d_8=8;
	public static final int d_7=7;
}
