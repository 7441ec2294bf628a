/*
 * Decodes device-warning replies exactly as extension-board lock replies are decoded.
 */
package com.pririrex.protocol.control;

public class DeviceWarningResult extends ExetendBordLockReturn {

	public DeviceWarningResult(byte[] data) {
		super(data);
	}

}
