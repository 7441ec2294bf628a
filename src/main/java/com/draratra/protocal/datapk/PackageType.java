/*
 * Declares no fields or methods, so it carries no state or behavior.
 */
package com.draratra.protocal.datapk;

public class PackageType {
}
