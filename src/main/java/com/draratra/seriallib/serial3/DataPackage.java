/*
 * A request/response record passed between SerialHelper3, StreamEngine and DataTransmitCall
 * listeners. SerialHelper3 fills in the send bytes and the receive settings. StreamEngine's send
 * loop writes sendData and, unless the TransMode is onlySend, queues the same object for its
 * receive loop. The receive loop stores the reply in receiverData before calling onReceiver.
 * Unsolicited input arrives as a fresh instance marked onlyReceiver.
 */
package com.draratra.seriallib.serial3;

import com.draratra.seriallib.StringUtils;

/**
 * 数据集合
 */
public class DataPackage {

    /**
     * 一帧数据的抬头
     */
    int flag =0;
    byte[] sendData;
    /**
     * Holds whatever the chosen StreamHelper read returned; for a queued package it is stored and
     * reported without any emptiness check.
     */
    byte[] receiverData;

    /**
     * 当前对象创建时间
     */
    long time = System.currentTimeMillis();

    /**
     * 发送数据报的有效时间
     */
    long sendVaildTime = -1;

    /**
     * 接收超时时间
     */
    long receiverVaildTime = -1;

    /**
     * 接收数据长度
     */
    int receiverLen = -1;

    /**
     * 数据接收超时时间
     * 默认5s
     */
    long receiverTime = 5000;

    /**
     * onlySend skips the receive step after a successful write; send_receiver also keeps the
     * receive loop from reading while the write is in progress.
     */
    TransMode transMode;

    boolean receiverOnce = true;

    /**
     * Selects the StreamHelper read used for this package; the receive loop turns a null value
     * into once.
     */
    ReceiverMode receiverMode = ReceiverMode.once;


    public ReceiverMode getReceiverMode() {
        return receiverMode;
    }

    public void setReceiverMode(ReceiverMode receiverMode) {
        this.receiverMode = receiverMode;
    }

    /**
     * Consulted only in conditionTime mode, where it is passed to the condition-based read.
     */
    IDataCondition condition;

    public IDataCondition getCondition() {
        return condition;
    }

    public void setCondition(IDataCondition condition) {
        this.condition = condition;
    }

    public int getReceiverLen() {
        return receiverLen;
    }

    /**
     * Only the lenthTime read uses it; -1 means unset.
     */
    public void setReceiverLen(int receiverLen) {
        this.receiverLen = receiverLen;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    public boolean isReceiverOnce() {
        return receiverOnce;
    }

    public void setReceiverOnce(boolean receiverOnce) {
        this.receiverOnce = receiverOnce;
    }


    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public TransMode getTransMode() {
        return transMode;
    }

    public void setTransMode(TransMode transMode) {
        this.transMode = transMode;
    }

    public byte[] getSendData() {
        return sendData;
    }

    public void setSendData(byte[] sendData) {
        this.sendData = sendData;
    }

    public byte[] getReceiverData() {
        return receiverData;
    }

    public void setReceiverData(byte[] receiverData) {
        this.receiverData = receiverData;
    }

    public long getSendVaildTime() {
        return sendVaildTime;
    }

    public void setSendVaildTime(long sendVaildTime) {
        this.sendVaildTime = sendVaildTime;
    }

    public long getReceiverVaildTime() {
        return receiverVaildTime;
    }

    public void setReceiverVaildTime(long receiverVaildTime) {
        this.receiverVaildTime = receiverVaildTime;
    }

    public long getReceiverTime() {
        return receiverTime;
    }

    /**
     * Bounds the timed reads; SerialHelper3 keeps the 5000 ms default when it is given zero or
     * less.
     */
    public void setReceiverTime(long receiverTime) {
        this.receiverTime = receiverTime;
    }

    @Override
    public String toString() {
        return "DataPackage{" +
                "flag=" + flag +
                ", sendData=" + StringUtils.bytesToHexString(sendData) +
                ", receiverData=" + StringUtils.bytesToHexString(receiverData) +
                ", time=" + time +
                ", sendVaildTime=" + sendVaildTime +
                ", receiverVaildTime=" + receiverVaildTime +
                ", receiverLen=" + receiverLen +
                ", receiverTime=" + receiverTime +
                ", transMode=" + transMode +
                ", receiverOnce=" + receiverOnce +
                ", receiverMode=" + receiverMode +
                '}';
    }
}
