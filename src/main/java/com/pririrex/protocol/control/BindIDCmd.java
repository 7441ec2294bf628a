/*
 * Sends a bind-ID command whose payload is the caller's six-byte ID, checked once in the
 * constructor and then sent as given.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.FrameCmd;
import com.pririrex.protocol.base.BaseControllProtocal;

public class BindIDCmd extends BaseControllProtocal {

	byte[] id;

	public BindIDCmd(byte[] id) throws Exception {
		super();
		if (id.length != 6) {
			throw new Exception(" id length must be 6");
		}
		this.id = id;
	}

	@Override
	protected byte[] getFrameData() {
		return id;
	}

	@Override
	protected byte getFrameCmd() {

		return FrameCmd.bind_ID.getData();
	}

}
