package com.draratra;

/**
 * Marker interface with no members; nothing in these files implements or references it.
 */
public interface Idev {

}
