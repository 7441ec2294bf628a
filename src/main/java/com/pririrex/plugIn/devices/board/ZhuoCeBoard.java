/*
 * Empty public class; it declares no fields or methods.
 */
package com.pririrex.plugIn.devices.board;

public class ZhuoCeBoard {
}
