/*
 * Parity letters, passed as a char: N none, O odd, E even.
 */
package android.serialport;

public class Parity {
	public static final char N = 'N';
	public static final char O = 'O';
	public static final char E = 'E';
}
