/*
 * Sends an extension-board control frame with a two-byte payload: a byte taken from cmddata
 * followed by zero. The main method prints sample frames for several power-of-two values.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.FrameCmd;
import com.pririrex.protocol.StringUtils;
import com.pririrex.protocol.base.BaseControllProtocal;

public class DeviceWarningRequest extends BaseControllProtocal {

	private int cmddata;

	public DeviceWarningRequest(int cmddata) {
		super();
		this.cmddata = cmddata;
	}

	@Override
	protected byte[] getFrameData() {
		byte[] temp = StringUtils.intToByteArray(cmddata);
		// Keeps only the last element of intToByteArray's result, followed by a zero pad byte.
		return new byte[] { temp[temp.length - 1], 0x00 };
	}

	@Override
	protected byte getFrameCmd() {

		return FrameCmd.extend_bord_control.getData();
	}

	public static void main(String[] args) {
	
		int[] intArray=new int[]{0,1,2,4,8,16,32,64,128};
		byte[] cmd=new byte[]{1,2,0,0};
		
		for(int i=0;i<9;i++){
			byte[] datavalue = StringUtils.intToByteArray(intArray[i]);
			// Each value replaces the third byte of the sample frame before its hex form is
			// printed.
			cmd[2]=datavalue[datavalue.length-1];
			System.err.println(StringUtils.bytes2HexString(cmd));
		}
	}

}
