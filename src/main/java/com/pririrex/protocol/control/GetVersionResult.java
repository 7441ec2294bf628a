/*
 * Formats a version reply as text: it prefixes "v", turns each byte pair into a number through
 * StringUtils.byte2Int, and joins the numbers with underscores.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.StringUtils;
import com.pririrex.protocol.base.BaseCmdReturn;

public class GetVersionResult extends BaseCmdReturn {
	byte[] closeCode;

	public GetVersionResult(byte[] data) {
		super(data);
	}

	@Override
	public int executeStatus() {

		return mData.length > 0 ? 0 : -1;
	}

	public String getVersion() {

		return (null == mData || mData.length == 0) ? null : appendVer(mData);
	}

	private String appendVer(byte[] src) {
		StringBuilder sb = new StringBuilder();
		sb.append("v");
		// Steps two bytes at a time. With 4 bytes it appends pair 0-1, an underscore, then pair
		// 2-3, which yields v<a>_<b>.
		for (int i = 0; i < src.length - 1; i = i + 2) {
			sb.append(StringUtils.byte2Int(new byte[] { src[i], src[i + 1] }));
			if (i < src.length - 2)
				sb.append("_");
		}
		return sb.toString();
	}

}
