/*
 * An empty public class in the event package, with no fields or methods.
 */
package com.draratra.aland_public_module.event;

public class EventPerInsttall {
}
