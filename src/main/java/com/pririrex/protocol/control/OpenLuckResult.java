/*
 * Reads the unlock reply: only a five-byte reply counts as success, and getCloseCode returns a
 * copy of the first four bytes.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.base.BaseCmdReturn;

public class OpenLuckResult extends BaseCmdReturn {
	byte[] closeCode;

	public OpenLuckResult(byte[] data) {
		super(data);
	}

	@Override
	public int executeStatus() {
		return mData.length == 5 ? 0 : -1;
	}

	public byte[] getCloseCode() {
		if (mData.length < 4) {
			return null;
		} else {
			byte[] temp = new byte[4];
			System.arraycopy(mData, 0, temp, 0, 4);
			return temp;
		}
	}

}
