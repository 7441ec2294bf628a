/*
 * Builds a control request whose command byte and one-byte payload are both the
 * active_open_luck_debug value.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.FrameCmd;
import com.pririrex.protocol.base.BaseControllProtocal;

public class ActiveDebugRequest extends BaseControllProtocal{

	
	@Override
	protected byte[] getFrameData() {
		// The payload repeats the command byte, so its length is always one.
		return new byte[] {FrameCmd.active_open_luck_debug.getData()};
	}

	@Override
	protected byte getFrameCmd() {
		
		return FrameCmd.active_open_luck_debug.getData();
	}
	
}
