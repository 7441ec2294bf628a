package com.pririrex.tailbox.connect.websocket.webEntity;

/**
 * Empty class with no fields or methods.
 */
public class BaseClientDataEntity {
}
