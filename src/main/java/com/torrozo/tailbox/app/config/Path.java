/*
 * Declares an empty class with no fields or methods.
 */
package com.torrozo.tailbox.app.config;

public class Path {

}
