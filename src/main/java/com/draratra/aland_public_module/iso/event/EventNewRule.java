/*
 * Declares a public class with no fields or methods.
 */
package com.draratra.aland_public_module.iso.event;

public class EventNewRule {
}
