/*
 * Decodes the static-code reply. A 16-byte reply is success, a one-byte reply is itself the
 * status, and other lengths fall back to the base status handling.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.base.BaseCmdReturn;

public class ReadStaticCodeResult extends BaseCmdReturn {

	public ReadStaticCodeResult(byte[] data) {
		super(data);
	}

	@Override
	public int executeStatus() {

		if (mData == null)
			return -1;
		if (mData.length == 1)
			return (int) mData[0];
		if (mData.length == 16)
			return 0;
		return super.executeStatus();
	}

	@Override
	public String getStatusStr(int status) {
		switch (status) {
		case 0:
			return "获取成功";
		case 1:
			return "没有静态闭锁码";
		case 2:
			return "没有绑定";
		}
		return super.getStatusStr(status);
	}
}
