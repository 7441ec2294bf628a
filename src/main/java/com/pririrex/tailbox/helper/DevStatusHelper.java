/*
 * Holds device status flags, one byte per bit position, in a single shared instance and packs them
 * into one integer code. Each setter writes its slot under the array's lock, and setNoumal clears
 * all slots.
 */
package com.pririrex.tailbox.helper;

/**
 * 设备状态
 */

public class DevStatusHelper {

    //获取实例
    static DevStatusHelper helper=new DevStatusHelper();
    public static DevStatusHelper getInstance(){
        return helper;
    }

    //第 0位为正常点 1：设备离线，2：设备故障，3：告警状态，4：上锁标记
    byte[] status=new byte[8];

    //设置正常态
    public void setNoumal(){
        synchronized (status) {
            for (int i = 0; i < status.length; i++) {
                status[i] = 0;
            }
        }
    }


    public void setDevline(boolean devline) {
        synchronized (status) {
            status[1] = (byte) (devline ? 1 : 0);
        }
    }



    public void setTrouble(boolean trouble) {
        synchronized (status) {
            status[2] = (byte) (trouble ? 1 : 0);
        }
    }



    public void setWarning(boolean warning) {
        synchronized (status) {
            status[3] = (byte) (warning ? 1 : 0);
        }
    }



    public void setChesStatus(boolean chesStatus) {
        synchronized (status) {
            status[4] = (byte) (chesStatus ? 1 : 0);
        }
    }

    /**
     * Prints 2, 4, 8 and 16; setNoumal clears the previous flag before each new one is set, and
     * the trouble value is read before its clear.
     */
    public static void main(String[] args) {
        getInstance().setDevline(true);
        int status = getInstance().getStatus();
        System.err.println(status);
        getInstance().setNoumal();
        getInstance().setTrouble(true);
        status = getInstance().getStatus();
        getInstance().setNoumal();
        System.err.println(status);
        getInstance().setWarning(true);
        status = getInstance().getStatus();
        System.err.println(status);
        getInstance().setNoumal();
        getInstance().setChesStatus(true);
        status = getInstance().getStatus();
        System.err.println(status);
    }

    /**
     * Each flag becomes one bit: offline 2, trouble 4, warning 8, lock mark 16, so offline plus
     * warning gives 10. Slot 0 is not read.
     */
    public int getStatus(){
        int result=0;
        result+=(status[1]<<1)&0xff;
        result+=(status[2]<<2)&0xff;
        result+=(status[3]<<3)&0xff;
        result+=(status[4]<<4)&0xff;
        return result;
    }
}
