/*
 * Builds an encrypted unlock request. The lock ID, the ID and the close code are packed into a
 * 16-byte block, and EncryptJNI.encrypt turns that block, together with key, into the frame
 * payload. The constructor rejects IDs that are not six bytes long.
 */
package com.pririrex.protocol.control;

import com.pririrex.EncryptJNI;
import com.pririrex.protocol.FrameCmd;
import com.pririrex.protocol.base.BaseControllProtocal;

public class OpenLuckRequest extends BaseControllProtocal {

	byte[] luckID;
	byte[] id;
	byte[] closeCode = new byte[] { 1, 2, 3, 4 };

	public OpenLuckRequest(byte[] id, byte[] luckID, byte[] closeCode)
			throws Exception {
		super();
		if (luckID == null || luckID.length != 6) {
			throw new Exception(" luckID length must be 6");
		}
		if (id == null || id.length != 6) {
			throw new Exception(" id length must be 6");
		}
		// A null closeCode is allowed and keeps the default four-byte value; a non-null one must
		// be exactly four bytes.
		if (closeCode != null && closeCode.length != 4) {
			throw new Exception(" closeCode length must be 4");
		}

		this.id = id;
		this.luckID = luckID;
		if (closeCode != null)
			this.closeCode = closeCode;

	}

	@Override
	protected byte[] getFrameData() {

		// Layout: bytes 0 to 5 hold luckID, bytes 6 to 11 hold id, and bytes 12 to 15 hold
		// closeCode, filling all 16.
		byte[] temp = new byte[16];
		System.arraycopy(luckID, 0, temp, 0, luckID.length);
		System.arraycopy(id, 0, temp, 6, id.length);
		System.arraycopy(closeCode, 0, temp, 12, closeCode.length);
		return EncryptJNI.encrypt(key, temp);
	}

	@Override
	protected byte getFrameCmd() {

		return FrameCmd.tea_open_lock.getData();
	}

	byte[] key = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

}
