/*
 * Holds the state for one lock reached over USB: its lock id, open-log id, temporary user id,
 * device id, the open USB connection with its in and out endpoints, two flags, and the KeyVer and
 * Vamt texts. Every field is public, and each getter or setter only reads or assigns its field,
 * with no checks or copies. Other code fills one object per device and keeps them in a list.
 * xmlUtils.toXml fetches that list from UsbCtrl, writes each entry's lockId by position, and then
 * stores the list back. Any value, null included, is accepted by every setter.
 */
package com.eh.ehlocksdk.modeVo;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.io.Serializable;

public class openPointBeanList implements Serializable {

    /**
     * For command 0x93, toXml sets this from the entry of the ';'-separated lock list at the same
     * list position, so the order of the list decides which id each device gets.
     */
    public String lockId;
    public String OpenLogID;

    public String TmpUserID;
    public int devId;
    public UsbDeviceConnection usbDeviceConnection;//连接
    public UsbEndpoint usbEndpointIn;//接收消息
    public UsbEndpoint usbEndpointOut;//发送消息

    public boolean opening;
    public boolean staryRead;
    public  String KeyVer ;
    public String Vamt ;

    public String getVamt() {
        return Vamt;
    }

    public void setVamt(String vamt) {
        Vamt = vamt;
    }

    public String getKeyVer() {
        return KeyVer;
    }

    public void setKeyVer(String keyVer) {
        KeyVer = keyVer;
    }

    public boolean isStaryRead() {
        return staryRead;
    }

    public void setStaryRead(boolean staryRead) {
        this.staryRead = staryRead;
    }


    public boolean isOpening() {
        return opening;
    }

    public void setOpening(boolean opening) {
        this.opening = opening;
    }


    public String getTmpUserID() {
        return TmpUserID;
    }

    public void setTmpUserID(String tmpUserID) {
        TmpUserID = tmpUserID;
    }



    public UsbDeviceConnection getUsbDeviceConnection() {
        return usbDeviceConnection;
    }

    public void setUsbDeviceConnection(UsbDeviceConnection usbDeviceConnection) {
        this.usbDeviceConnection = usbDeviceConnection;
    }

    public UsbEndpoint getUsbEndpointIn() {
        return usbEndpointIn;
    }

    public void setUsbEndpointIn(UsbEndpoint usbEndpointIn) {
        this.usbEndpointIn = usbEndpointIn;
    }

    public UsbEndpoint getUsbEndpointOut() {
        return usbEndpointOut;
    }

    public void setUsbEndpointOut(UsbEndpoint usbEndpointOut) {
        this.usbEndpointOut = usbEndpointOut;
    }

    public int getDevId() {
        return devId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public String getOpenLogID() {
        return OpenLogID;
    }

    public void setOpenLogID(String openLogID) {
        OpenLogID = openLogID;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }
}
