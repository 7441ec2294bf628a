/*
 * Device lifecycle states kept in BioVenHelper.devStatus; tasks start only from idle.
 */
package com.draratra.biofinglerlibrary;

public enum DevStatus {
    none, init, idle, register, matcher
}
