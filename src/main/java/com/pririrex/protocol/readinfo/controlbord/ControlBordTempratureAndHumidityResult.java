/*
 * Decodes a temperature and humidity reply: bytes 0 and 1 hold the humidity and bytes 2 and 3 the
 * temperature, each shown as whole.fraction text.
 */
package com.pririrex.protocol.readinfo.controlbord;

import com.pririrex.protocol.base.BaseCmdReturn;

public class ControlBordTempratureAndHumidityResult extends BaseCmdReturn {
    public ControlBordTempratureAndHumidityResult(byte[] mData) {
        super(mData);
    }

    public String getTempratureValue(){
        if(mData != null && mData.length >= 4){
            // Both bytes are read unsigned, so bytes 25 and 3 give "25.3"; a null payload or one
            // under 4 bytes gives an empty string.
            return (mData[2]&0xFF)+"."+(mData[3]&0xFF);
        }
        return "";
    }

    public String getHumidityValue(){
        if(mData != null && mData.length >= 4){
            return (mData[0]&0xFF)+"."+(mData[1]&0xFF);
        }
        return "";
    }

}
