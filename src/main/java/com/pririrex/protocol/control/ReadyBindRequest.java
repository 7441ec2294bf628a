/*
 * Sends the ready-bind command with a fixed one-byte payload; main is empty.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.FrameCmd;
import com.pririrex.protocol.base.BaseControllProtocal;

public class ReadyBindRequest extends BaseControllProtocal {

	@Override
	protected byte getFrameCmd() {

		return FrameCmd.ready_bind.getData();
	}

	public static void main(String[] args) {
		
	}

	@Override
	protected byte[] getFrameData() {

		return new byte[] { 0x20 };
	}

}
