/*
 * Authentication result codes; 1 marks success.
 */
package com.torrozo.tailbox.auth;

public class AuthStatus {
    public static final int success = 1;
}
