/*
 * Sends an isolation-gate switch command whose single payload byte is chosen from the requested
 * operation.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.FrameCmd;
import com.pririrex.protocol.base.BaseControllProtocal;

public class IsolationgateLuckRequest extends BaseControllProtocal {

	IsolationgateOperate operate = IsolationgateOperate.luck;

	public IsolationgateLuckRequest(IsolationgateOperate operate) {
		super();
		this.operate = operate;
	}

	@Override
	protected byte[] getFrameData() {
		// open sends 1, luck keeps the default of 2, and clear, close and unluck all take the
		// default branch and send 0.
		byte data = 2;
		switch (operate) {
		case open:
			data = 1;
			break;
		case luck:
			break;
		default:
			data = 0;
			break;
		}

		return new byte[] { data };
	}

	@Override
	protected byte getFrameCmd() {

		return FrameCmd.isolationgate_luck_switch.getData();
	}

	public enum IsolationgateOperate {
		clear, open, close, luck, unluck
	}
}
