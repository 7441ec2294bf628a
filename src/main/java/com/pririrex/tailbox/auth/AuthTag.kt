/*
 * Declares an enum type with no constants, so it has no values.
 */
package com.pririrex.tailbox.auth

enum class AuthTag {

}
