/*
 * Sends a static unlock command whose payload is the caller's luckData, passed through as given
 * with no length check.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.FrameCmd;
import com.pririrex.protocol.base.BaseControllProtocal;

public class StaticOpenLuckRequest extends BaseControllProtocal {
	byte[] luckData;

	public StaticOpenLuckRequest(byte[] luckData) {
		super();
		this.luckData = luckData;
	}

	@Override
	protected byte[] getFrameData() {

		return luckData;
	}

	@Override
	protected byte getFrameCmd() {

		return FrameCmd.static_open_luck.getData();
	}

}
