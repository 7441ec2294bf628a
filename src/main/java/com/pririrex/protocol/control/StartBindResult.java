/*
 * Treats an eight-byte start-bind reply as success and otherwise reports the first byte as the
 * status. Codes 0 to 4 have their own text, and all others get the unknown-status text.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.base.BaseCmdReturn;

public class StartBindResult extends BaseCmdReturn {

	public StartBindResult(byte[] data) {
		super(data);
	}

	@Override
	public int executeStatus() {
		return (null != mData && mData.length == 8) ? 0 : mData[0];
	}

	public String getStatusStr(int status) {
		switch (status) {
		case 0:
			return "绑定成功";
		case 1:
			return "存储顾障";
		case 2:
			return "位数不对";
		case 3:
			return "已经绑定";
		case 4:
			return "不许绑定";
		}
		return "未知状态";
	};
}
