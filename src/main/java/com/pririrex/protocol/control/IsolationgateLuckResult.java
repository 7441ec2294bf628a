/*
 * Reads the isolation-gate reply by passing its first byte to BaseBitStatusInfo. getDoorStatus
 * reads index 0 and getLuckStatus reads index 1, and both return -1 when the reply is null.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.base.BaseBitStatusInfo;
import com.pririrex.protocol.base.BaseCmdReturn;

public class IsolationgateLuckResult extends BaseCmdReturn {

	public IsolationgateLuckResult(byte[] data) {
		super(data);
	}

	@Override
	public int executeStatus() {
		return mData == null ? -1 : 0;
	}

	public int getDoorStatus() {
		return executeStatus() < 0 ? -1 : new BaseBitStatusInfo(mData[0])
				.getStatus(0);
	}

	public int getLuckStatus() {
		return executeStatus() < 0 ? -1 : new BaseBitStatusInfo(mData[0])
				.getStatus(1);
	}

	@Override
	public String getStatusStr(int status) {

		// Only negative statuses have text; all others give an empty string.
		return status < 0 ? super.getStatusStr(status) : "";
	}

}
