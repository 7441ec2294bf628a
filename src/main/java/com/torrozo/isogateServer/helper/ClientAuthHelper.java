/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.torrozo.isogateServer.helper;

public class ClientAuthHelper {

}
