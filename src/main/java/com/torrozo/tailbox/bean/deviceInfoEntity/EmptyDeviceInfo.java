/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.torrozo.tailbox.bean.deviceInfoEntity;

public class EmptyDeviceInfo {
}
