/*
 * Static helpers for the biometric code. They turn bytes into uppercase hex for size-capped debug
 * logs, convert between greyscale byte arrays and Bitmaps, pack little-endian integers, fetch the
 * application Context by reflection and recognise sensor modules by vendor and product id.
 */
package com.quanetia.android.biometric.core.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public class ToolUtils {
	/**
	 * Caps how many bytes outputHexString renders, so large buffers stay short in the log.
	 */
	private static int MAX_HEX_LEN = 64;

	public static void setMaxHexLogLen(int len) {
		MAX_HEX_LEN = len;
	}

	private static final char[] HexCode = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String bytesToHexString(byte[] buf) {
		if (buf == null) {
			return "";
		} else {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < buf.length; ++i) {
				// The byte is promoted to int with sign extension, so the mask keeps only the high
				// nibble. For example, byte 0xA7 (-89) gives 'a' and '7', then uppercasing gives
				// "A7".
				sb.append(HexCode[(buf[i] >>> 4) & 0xf]);
				sb.append(HexCode[(buf[i]) & 0xf]);
			}
			return sb.toString().toUpperCase();
		}
	}

	public static String bytesToHexString(byte[] buf, int pos, int len) {
		// A null buffer, negative offset, non-positive length or a range past the end yields an
		// empty string instead of throwing.
		if (buf == null || pos < 0 || len <= 0 || pos + len > buf.length)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; ++i) {
			sb.append(HexCode[(buf[pos + i] >>> 4) & 0xf]);
			sb.append(HexCode[(buf[pos + i]) & 0xf]);
		}
		return sb.toString().toUpperCase();
	}

	public static void outputHexString(byte[] buf) {
		// The level check skips building the hex string when debug output is off.
		if (LogHelper.getLevel() < Log.INFO) {
			LogHelper.d("outputHexString : "
					+ bytesToHexString(buf, 0, buf.length > MAX_HEX_LEN ? MAX_HEX_LEN : buf.length));
		}
	}

	public static void outputHexString(byte[] buf, int pos, int len) {
		if (LogHelper.getLevel() < Log.INFO) {
			LogHelper.d("outputHexString : "
					+ bytesToHexString(buf, pos, len > MAX_HEX_LEN ? MAX_HEX_LEN : len));
		}
	}

	// 根据字节数组绘制灰度图片
	public static Bitmap renderCroppedGreyScaleBitmap(byte[] mImageData,
			int nWidth, int nHeight) {
		if (mImageData == null || mImageData.length == 0) {
			return null;
		}

		// The source needs at least nWidth*nHeight bytes; k walks it row by row in step with the
		// output index.
		int[] Bits = new int[nWidth * nHeight];
		for (int i = 0, k = 0; i < nHeight; i++) {
			for (int j = 0; j < nWidth; j++) {
				int v = (mImageData[k] & 0xFF);
				// Multiplying by 0x010101 copies the grey byte into red, green and blue. For
				// example, 0x80 becomes 0xFF808080.
				Bits[i * nWidth + j] = 0xff000000 | (v * 0x00010101);
				k++;
			}
		}
		// RGB_565 stores 5, 6 and 5 bits per channel, so grey levels are quantised in the result.
		Bitmap bmp = Bitmap.createBitmap(nWidth, nHeight, Config.RGB_565);
		bmp.setPixels(Bits, 0, nWidth, 0, 0, nWidth, nHeight);
		return bmp;
	}

	public static Bitmap renderCroppedGreyScaleRGBABitmap(byte[] data, int width,
			int height) {
		// Each grey byte becomes four bytes with alpha 0xFF. The ARGB_8888 bitmap reads 4 bytes
		// per pixel from the buffer, so data should hold width*height bytes.
		byte[] rgba = new byte[data.length * 4];
		for (int i = 0; i < data.length; i++) {
			rgba[i * 4 + 2] = data[i];
			rgba[i * 4 + 1] = data[i];
			rgba[i * 4] = data[i];
			rgba[i * 4 + 3] = (byte) 0xFF;
		}

		Bitmap bmp = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		bmp.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
		return bmp;
	}

	public static Context getApplicationContext() {
		try {
			// currentApplication is a static method, hence invoke(null); any reflective failure or
			// absent application returns null.
			Class<?> actThreadCls = Class.forName("android.app.ActivityThread");
			Method actThreadMtd = actThreadCls.getMethod("currentApplication");
			Application application = (Application) actThreadMtd.invoke(null);
			if (application != null) {
				return application.getApplicationContext();
			} else {
				return null;
			}
		} catch (ClassNotFoundException | NoSuchMethodException
				| IllegalArgumentException | IllegalAccessException
				| InvocationTargetException e) {
			return null;
		}
	}

	public static int byteArrayToInt(byte y[]) {
		// Little-endian: y[0] is the lowest byte. For example, {0x01,0x02,0x03,0x04} gives
		// 0x04030201.
		return (y[0] & 0xff | (y[1] & 0xff) << 8 & 0xff00
				| (y[2] & 0xff) << 16 & 0xff0000 | (y[3] & 0xff) << 24
				& 0xff000000);
	}

	public static byte[] intToByteArray(int x) {
		byte[] b = new byte[4];
		// This is the inverse of byteArrayToInt, with b[0] holding the lowest byte.
		b[0] = (byte) (x & 0xFF);
		b[1] = (byte) ((x & 0xFF00) >> 8);
		b[2] = (byte) ((x & 0xFF0000) >> 16);
		b[3] = (byte) ((x & 0xFF000000) >> 24);
		return b;
	}

	/**
	 * @param y 原始bytes
	 * @param pos 偏移
	 * @param len 2,4,8
	 */
	public static long byteArrayToUint(byte y[], int pos, int len) {
		// 小端格式
		long v0 = 0, v1 = 0, v2 = 0, v3 = 0;

		// Any len other than 2, 4 or 8 falls through and returns 0.
		switch (len) {
			case 2: // 2bytes 格式，低位在前，高位在后
				v0 = y[pos + 0] & 0xff;
				v1 = (y[pos + 1] & 0xff) << 8 & 0xff00;
				return v0 | v1;

			case 4: // 4bytes 格式，低位在前，高位在后
			case 8: // only the low 4 bytes are read
				v0 = y[pos + 0] & 0xff;
				v1 = (y[pos + 1] & 0xff) << 8 & 0xff00;
				v2 = (y[pos + 2] & 0xff) << 16 & 0xff0000;
				// Promoting to long sign-extends the int shift before the long mask, which keeps only
				// bits 24 to 31, so the 4-byte result stays unsigned.
				v3 = (y[pos + 3] & 0xff) << 24 & 0xff000000L;
				return v0 | v1 | v2 | v3;

			default:
		}

		return 0;
	}

	public static void sleep(int milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			// Thread.sleep clears the interrupt flag when it throws, and the interruption is only
			// printed here.
			e.printStackTrace();
		}
	}

	public static byte[] bitmap2ARGB8888(Bitmap bm, int[] width, int[] height) {
		// Copying gives a mutable ARGB_8888 bitmap, so the caller's bitmap is left as is and only
		// the copy is recycled. width and height are one-element arrays used as outputs.
		bm = bm.copy(Bitmap.Config.ARGB_8888, true);
		if (bm == null) {
			return null;
		}

		width[0] = bm.getWidth();
		height[0] = bm.getHeight();
		final ByteBuffer byteBuffer = ByteBuffer.allocate(bm.getByteCount());
		bm.copyPixelsToBuffer(byteBuffer);
		bm.recycle();
		return byteBuffer.array();
	}

	public static byte[] bitmap2Gray256(Bitmap bm, int[] width, int[] height) {
		bm = bm.copy(Bitmap.Config.ARGB_8888, true);
		if (bm == null) {
			return null;
		}

		width[0] = bm.getWidth();
		height[0] = bm.getHeight();

		byte[] gray256 = new byte[width[0] * height[0]];
		final ByteBuffer byteBuffer = ByteBuffer.allocate(bm.getByteCount());
		bm.copyPixelsToBuffer(byteBuffer);
		byte[] argb8888 = byteBuffer.array();
		for (int i = 0; i < argb8888.length / 4; ++i) {
			// The third byte of each 4-byte pixel is taken as the grey value; no channels are
			// averaged.
			gray256[i] = argb8888[2 + i * 4];
		}
		bm.recycle();
		return gray256;
	}

    /**
     * 是否是新一代模块
     * 新一代模块的VID为 6997 PID为0x300-0x3ff
     */
    public static boolean isNIDFPSensor(int vid, int pid) {
        return 6997 == vid && pid>=0x300 && pid<=0x3ff;
    }
    /**
     * 是否是ZKFP模块
     * ZKFP模块的VID为 6997 PID为0x121
     */
    public static boolean isZKFPModule(int vid, int pid) {
        return 6997 == vid && 0x121 == pid;
    }
}
