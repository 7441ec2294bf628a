/*
 * Decodes the set-active-mode reply. A 16-byte reply is success and splits into a four-byte lock
 * ID at bytes 0 to 3 and a close code at bytes 4 to 7. Otherwise the first byte is the status.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.base.BaseCmdReturn;

public class SetActiveModeResult extends BaseCmdReturn {

	public SetActiveModeResult(byte[] data) {
		super(data);
	}

	public byte[] getLuckId() {
		if (0 != executeStatus())
			return null;
		// Both accessors call executeStatus first, so they copy only from a full 16-byte reply.
		byte[] id = new byte[4];
		System.arraycopy(mData, 0, id, 0, id.length);
		return id;
	}

	public byte[] closeCode() {
		if (0 != executeStatus())
			return null;
		byte[] id = new byte[4];
		System.arraycopy(mData, 4, id, 0, id.length);
		return id;
	}

	@Override
	public int executeStatus() {

		return (null != mData && mData.length == 16) ? 0 : mData[0];
	}
	public String getStatusStr(int status) {
		switch (status) {
		case 0:
			return "绑定成功";
		case 1:
			return "存储故障";
		case 2:
			return "位数不对";
		case 4:
			return "不许绑定";
		}
		
		return super.getStatusStr(status);
	};
}
