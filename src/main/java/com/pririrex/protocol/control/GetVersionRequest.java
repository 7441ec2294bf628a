/*
 * Requests a version read whose single payload byte is the count, capped at 16 in the constructor,
 * so 20 becomes 16.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.FrameCmd;
import com.pririrex.protocol.StringUtils;
import com.pririrex.protocol.base.BaseControllProtocal;

public class GetVersionRequest extends BaseControllProtocal {

	int num;

	public GetVersionRequest(int num) {
		super();
		this.num = num > 16 ? 16 : num;
	}

	@Override
	protected byte[] getFrameData() {
		byte[] temp = StringUtils.intToByteArray(num);
		// Only the last element of intToByteArray's output is sent.
		return new byte[] { temp[temp.length - 1] };
	}

	@Override
	protected byte getFrameCmd() {

		return FrameCmd.read_version.getData();
	}

}
