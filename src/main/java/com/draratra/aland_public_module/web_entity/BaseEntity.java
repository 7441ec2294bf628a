/*
 * Generic message envelope: msgType selects how body is read, code carries the result, and time
 * records creation. Defaults are set at construction, so a new envelope already has code 200, an
 * empty msg and the current local time in milliseconds. deviceCode and body stay null until set.
 * The class extends BaseEncryptData and includes that parent's toString in its own.
 */
package com.draratra.aland_public_module.web_entity;

import com.draratra.aland_public_module.encryption.BaseEncryptData;

/**
 * 通讯消息外壳 {msgType, code, deviceCode, msg, time, body}，隔离门服务端与云平台客户端共用
 *
 * @param <T> 消息体类型
 */
public class BaseEntity<T> extends BaseEncryptData
{
    /**
     * 消息类型，见 EntityType / ServerWebEntityType
     */
    int msgType;

    /**
     * 结果码，200 为正常，接收方只处理 200
     */
    int code = 200;

    /**
     * 设备编号
     */
    String deviceCode;

    /**
     * Empty string by default rather than null.
     */
    String msg = "";

    /**
     * 消息创建时间（本机毫秒）
     */
    long time = System.currentTimeMillis();

    T body;

    public BaseEntity()
    {
    }

    /**
     * Leaves body null; it can be set later if the message type carries one.
     */
    public BaseEntity(int msgType)
    {
        this.msgType = msgType;
    }

    public BaseEntity(int msgType, T body)
    {
        this.msgType = msgType;
        this.body = body;
    }

    public int getMsgType()
    {
        return msgType;
    }

    public void setMsgType(int msgType)
    {
        this.msgType = msgType;
    }

    public int getCode()
    {
        return code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public String getDeviceCode()
    {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode)
    {
        this.deviceCode = deviceCode;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public T getBody()
    {
        return body;
    }

    public void setBody(T body)
    {
        this.body = body;
    }

    @Override
    public String toString()
    {
        return "BaseEntity{" +
                "msgType=" + msgType +
                ", code=" + code +
                ", deviceCode='" + deviceCode + '\'' +
                ", msg='" + msg + '\'' +
                ", time=" + time +
                ", body=" + body +
                ", " + super.toString() +
                '}';
    }
}
