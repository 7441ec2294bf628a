/*
 * Sends a typed object or a raw string; decodeKey maps one string to another.
 */
package com.pririrex.plugIn.websocket.InterfaceI;

public interface IDataSender <T>{
    public boolean sendData(T t);
    boolean sendData(String msg);

    String decodeKey(String value);
}
