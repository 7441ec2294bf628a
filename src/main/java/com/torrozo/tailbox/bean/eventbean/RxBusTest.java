/*
 * Nests EventSocketStop, a field-less static class that can be created as an event without an
 * outer instance.
 */
package com.torrozo.tailbox.bean.eventbean;

public class RxBusTest {
    String tag="";
    public static class EventSocketStop {
    }
}
