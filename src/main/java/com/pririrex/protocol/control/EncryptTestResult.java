/*
 * Checks an encryption-test reply. Sixteen bytes mean the test passed and are returned as the
 * result, null or empty data gives -1, and any other length reports its first byte as the status.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.base.BaseCmdReturn;

public class EncryptTestResult extends BaseCmdReturn{

	
	public EncryptTestResult(byte[] data){
		super(data);
	}
	
	public int readyBindStatus(){
		
		if(mData==null||mData.length!=16)return -1;
		return 0;
	}
	
	


	@Override
	public int executeStatus() {
		
		if(null==mData||mData.length==0)
			return -1;
		if(mData.length!=16)
			return mData[0];
		return 0;
	}
	public byte[] getCorrectResults(){
		
		if(mData==null||mData.length!=16)return null;
		return mData;
	}
	
	@Override
	public String getStatusStr(int status) {
		switch (status) {
		case 0:
			return "测试通过";
		case 1:
			return "解密失败";
		case 2:
			return "字节数不对";
		case 3:
			return "没有密码";
		case -1:
			return "数据异常";
		}
		// Any unlisted status falls through to the generic failure text.
		return "密文测试不通过";
	}
}
