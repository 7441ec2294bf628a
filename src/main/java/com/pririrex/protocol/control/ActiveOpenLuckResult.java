/*
 * Decodes the active-unlock reply. Exactly 17 bytes count as success, with the next close code in
 * bytes 1 to 16. Any other length returns its first byte as the status code, which getStatusStr
 * maps to text.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.base.BaseCmdReturn;

public class ActiveOpenLuckResult extends BaseCmdReturn {

	
	public ActiveOpenLuckResult(byte[] data){
		super(data);
	}
	
	public int readyBindStatus(){
		
		if(mData==null||mData.length!=17)return -1;
		return 0;
	}
	
	


	@Override
	public int executeStatus() {
		
		if(null==mData)
			return -1;
		if(mData.length!=17)
			return mData[0];
		return 0;
	}
	public byte[] getActiveCloseCode(){
		
		// Returns null rather than a partial code when the reply is not in the 17-byte success
		// form.
		if(mData==null||mData.length!=17)return null;
		byte[] temp=new byte[16];
		System.arraycopy(mData, 1, temp, 0, 16);
		return temp;
	}
	
	@Override
	public String getStatusStr(int status) {
		switch (status) {
		case 0:
			return "开锁成功";
		case 1:
			return "校验错误";
		case 2:
			return "位数不对";
		case 3:
			return "没有密码";
		case 4:
			return "存储下次闭锁码错误";
		}
		return super.getStatusStr(status);
	}
	
}
