/*
 * Reads the bind-ID reply. An eight-byte reply is a successful bind and carries the lock ID, while
 * other replies defer to the base status handling.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.base.BaseCmdReturn;

public class BindIDReturn extends BaseCmdReturn {

	public BindIDReturn(byte[] data) {
		super(data);
	}

	@Override
	public int executeStatus() {

		return isBind() ? 0 : super.executeStatus();
	}

	public boolean isBind() {
		return (null != mData && mData.length == 8);
	}

	public byte[] getLuckId() {

		if (!isBind())
			return null;
		return mData;
	}

	public String getStatusStr(int status) {
		switch (status) {
		case 0:
			return "绑定成功";
		case 1:
			return "存储故障";
		case 2:
			return "位数不对";
		case 3:
			return "已经绑定";
		case 4:
			return "不许绑定";

		default:
			break;
		}
		// Codes outside 0 to 4 end here instead of reaching the base-class text.
		return "数据异常";
	};

}
