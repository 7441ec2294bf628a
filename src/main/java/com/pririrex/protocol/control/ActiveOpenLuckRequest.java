/*
 * Builds the active-unlock request from one of two sources: a ready-made payload, or an activation
 * code and a temporary code packed into seven bytes.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.FrameCmd;
import com.pririrex.protocol.base.BaseControllProtocal;

public class ActiveOpenLuckRequest extends BaseControllProtocal {

	byte[] activeCode;
	byte[] temporaryCode;

	public ActiveOpenLuckRequest(byte[] mData) {
		super();
		this.mData = mData;
	}

	byte[] mData;

	public ActiveOpenLuckRequest(byte[] activeCode, byte[] temporaryCode) {
		super();
		this.temporaryCode = temporaryCode;
		this.activeCode = activeCode;
	}

	@Override
	protected byte[] getFrameData() {

		// A payload given to the one-argument constructor takes precedence over the two codes.
		if (null != mData)
			return mData;
		byte[] data = new byte[7];
		System.arraycopy(activeCode, 0, data, 0, activeCode.length);
		// activeCode fills from offset 0 and temporaryCode from offset 5, so five bytes plus two
		// bytes fill all seven.
		System.arraycopy(temporaryCode, 0, data, 5, temporaryCode.length);

		return data;
	}

	@Override
	protected byte getFrameCmd() {

		return FrameCmd.active_open_luck.getData();
	}

}
