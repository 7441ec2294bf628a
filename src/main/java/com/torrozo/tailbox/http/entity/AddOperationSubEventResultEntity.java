package com.torrozo.tailbox.http.entity;

/**
 * Empty result body for an operation sub-event call.
 */
public class AddOperationSubEventResultEntity {
}
