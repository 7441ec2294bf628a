/*
 * Decodes extension-board replies by taking the first byte as the status, or -1 for null or empty
 * data. Unknown codes give an empty string.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.base.BaseCmdReturn;

public class ExetendBordLockReturn extends BaseCmdReturn {

	public ExetendBordLockReturn(byte[] data) {
		super(data);
	}

	@Override
	public int executeStatus() {

		return (null == mData || mData.length == 0) ? -1 : mData[0];
	}

	@Override
	public String getStatusStr(int status) {
		switch (status) {
		case -1:
			return "指令数据为空";
		case 0:
			return "命令执行成功";
		case 1:
			return "命令码错误";
		case 2:
			return "校验错误";

		}
		return "";

	}
}
