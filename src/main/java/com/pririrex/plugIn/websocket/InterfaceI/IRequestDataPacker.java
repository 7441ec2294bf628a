/*
 * Marker interface with no methods; implementers only declare the type.
 */
package com.pririrex.plugIn.websocket.InterfaceI;

public interface  IRequestDataPacker {

}
