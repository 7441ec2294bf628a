/*
 * Requests the static close code, sending the read_static_close_code byte both as the frame
 * command and as the one-byte payload.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.FrameCmd;
import com.pririrex.protocol.base.BaseControllProtocal;

public class ReadStaticCodeRequest extends BaseControllProtocal{

	
	@Override
	protected byte[] getFrameData() {
		return new byte[]{FrameCmd.read_static_close_code.getData()};
	}
	
	@Override
	protected byte getFrameCmd() {
		return FrameCmd.read_static_close_code.getData();
	}
	
}
