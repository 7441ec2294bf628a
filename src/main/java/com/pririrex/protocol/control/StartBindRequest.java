/*
 * Sends the start-bind command with the caller's bind data as the payload, passed through as
 * given.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.FrameCmd;
import com.pririrex.protocol.base.BaseControllProtocal;

public class StartBindRequest extends BaseControllProtocal {
	byte[] bindData;

	public StartBindRequest(byte[] bindData) {
		super();
		this.bindData = bindData;
	}

	@Override
	protected byte[] getFrameData() {

		return bindData;
	}

	@Override
	protected byte getFrameCmd() {

		return FrameCmd.start_bind.getData();
	}

}
