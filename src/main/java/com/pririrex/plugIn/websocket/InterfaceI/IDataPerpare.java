/*
 * Converts a raw string into a value of type T.
 */
package com.pririrex.plugIn.websocket.InterfaceI;

public interface IDataPerpare<T> {
     T perpareData(String data);
}
