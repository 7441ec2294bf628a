/*
 * Builds the set-active-mode request from one of two sources: a raw binding payload, or a group ID
 * and a PC ID packed into eight bytes.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.FrameCmd;
import com.pririrex.protocol.base.BaseControllProtocal;

public class SetActiveModeRequest extends BaseControllProtocal {
	byte[] groupId;
	byte[] pcId;
	byte[] bindIngData;

	public SetActiveModeRequest(byte[] groupId, byte[] pcId) {
		super();
		this.groupId = groupId;
		this.pcId = pcId;

	}

	public SetActiveModeRequest(byte[] bindIngData) {
		super();
		this.bindIngData = bindIngData;

	}

	@Override
	protected byte[] getFrameData() {
		// The raw payload wins when present, so the two-ID fields are used only by the other
		// constructor.
		if (null != bindIngData)
			return bindIngData;
		byte[] data = new byte[8];
		System.arraycopy(groupId, 0, data, 0, groupId.length);
		// groupId starts at offset 0 and pcId at offset 4, so each must fit in four bytes.
		System.arraycopy(pcId, 0, data, 4, pcId.length);
		return data;
	}

	@Override
	protected byte getFrameCmd() {

		return FrameCmd.set_activi_mode.getData();
	}

}
