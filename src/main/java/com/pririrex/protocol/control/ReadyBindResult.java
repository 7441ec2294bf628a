/*
 * Maps the first reply byte to a bind-permission status, or -1 for null or empty data. Codes other
 * than 0, 1 and 2 get the refusal text.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.base.BaseCmdReturn;

public class ReadyBindResult extends BaseCmdReturn{

	public ReadyBindResult(byte[] data) {
		super(data);
	}

	@Override
	public int executeStatus() {
		return (null==mData||mData.length==0)?-1:mData[0];
	}

	@Override
	public String getStatusStr(int status) {
		switch (status) {
		case 0:
			return "允许绑定";
		case 1:
			return "绑定开关或锁未开";
		case 2:
			return "已经绑定";
		}
		return "不允许绑定";
	}

}
