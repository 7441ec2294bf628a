/*
 * Empty class with no fields, methods or state.
 */
package com.pririrex.tailbox;

public class DataBindingInfo {
}
