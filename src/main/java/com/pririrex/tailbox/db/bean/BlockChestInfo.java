/*
 * Holds a single block flag, false by default, with no accessors.
 */
package com.pririrex.tailbox.db.bean;

public class BlockChestInfo {

    boolean block=false;
}
