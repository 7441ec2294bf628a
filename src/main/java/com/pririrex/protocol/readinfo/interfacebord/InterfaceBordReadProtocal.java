/*
 * Decodes the interface board's reply frame held in mData, which is inherited from BaseCmdReturn.
 * The caller picks a field with an InterfaceBordDeviceType. getStatus uses the type's value as an
 * index, reads that one byte and passes it to getBitStatus. getValueDetail copies a fixed
 * multi-byte slice for the RFID and temperature fields. Each result comes back as the caller's
 * inferred subtype, so the caller's target type must match the class built for that device type.
 */
package com.pririrex.protocol.readinfo.interfacebord;

import com.pririrex.protocol.base.BaseBitStatusInfo;
import com.pririrex.protocol.base.BaseCmdReturn;
import com.pririrex.protocol.readinfo.extendbord.ExpansionDoorLockBitInfo;

import java.util.Arrays;

/**
 *  接口口板信息
 */
public class InterfaceBordReadProtocal extends BaseCmdReturn {

    public InterfaceBordReadProtocal(byte[] data) {
        super(data);
    }


    public<T extends BaseBitStatusInfo> T getStatus(InterfaceBordDeviceType deviceType){
        // A null frame or one shorter than five bytes gives null. door_lock_status reads index 0,
        // work_and_waring reads index 1 and humidity reads index 7.
        if (mData==null||mData.length<5) return null;
        int pos =deviceType.getValue();
        byte value = mData[pos];
        return getBitStatus(deviceType,value);
    }

    public <T extends  BaseBitStatusInfo> T getValueDetail(InterfaceBordDeviceType deviceType){
        switch (deviceType){
            case rfid_:
                // Four bytes from offset 3, mData[3..6], become the RFID number.
                byte[] r =new byte[4];
                System.arraycopy(mData,3,r,0,4);
                return (T) new InterfaceBordRfidInfo(r);
            case temprature:
                byte[] tp = new byte[2];
                // Two bytes, mData[8] and mData[9], hold the integer part and the fraction part of
                // the temperature.
                System.arraycopy(mData,8,tp,0,2);
                return (T) new InterfaceBordTempInfo(tp);
        }
        return null;
    }

    private<T extends  BaseBitStatusInfo> T getBitStatus(InterfaceBordDeviceType deviceType,byte value){
        switch (deviceType){
            case door_lock_status:
                return (T) new ExpansionDoorLockBitInfo(value);
            case work_and_waring:
                return (T) new InterfaceBordWaringBitInfo(value);
            case humidity:
                return (T) new InterfaceBordHumidityBitInfo(value);
        }
        // rfid_ and temprature have no single-byte decoder here and give null; getValueDetail
        // handles them.
        return null;
    }

    @Override
    public String toString() {
        return "InterfaceBordReadProtocal{" +
                "mData=" + Arrays.toString(mData) +
                '}';
    }

    public enum InterfaceBordDeviceType {
        door_lock_status(0x00,"门锁状态"),
        work_and_waring(0x01,"工作状态及报警信号"),
        rfid_(0x02,"RFID标签ID号 小端模式，低位在低字节"),
        humidity(0x07,"湿度整数部分 温湿度值为0表示传感器未接"),
        temprature(0x08,"温度   :整数+小数部分");

        int value;
        String detail;
        InterfaceBordDeviceType(int i, String s) {
            value = i;
            detail = s;
        }

        public int getValue(){
            return value;
        }

        public String getDetail(){
            return detail;
        }
    }
}
