/*
 * Declares a public class whose body is empty, with nothing to hold.
 */
package com.torrozo.tailbox.common;

public class Url {
}
