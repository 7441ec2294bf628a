/*
 * Supplies frame data for a version request: one byte, the read_version command code.
 */
package com.pririrex.protocol;

import com.pririrex.protocol.base.BaseControllProtocal;

public class VersionCmd extends BaseControllProtocal{

	@Override
	protected byte[] getFrameData() {
		byte[] data = new byte[1];
		data[0] = FrameCmd.Cmd.read_version;
		return data;
	}

}
