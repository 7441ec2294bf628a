/*
 * Sends an extension-board lock command with a two-byte payload: 0x00 when lock is true, 0x01
 * otherwise, then a zero byte.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.FrameCmd;
import com.pririrex.protocol.base.BaseControllProtocal;

public class ExetendBordLockControl extends BaseControllProtocal {

	private boolean lock;

	public ExetendBordLockControl(boolean lock) {
		super();
		this.lock = lock;
	}

	@Override
	protected byte[] getFrameData() {
		byte temp = (byte) (lock == true ? 0x00 : 0x01);
		return new byte[] { temp, 0x00 };
	}

	@Override
	protected byte getFrameCmd() {

		return FrameCmd.extend_bord_control.getData();
	}

}
