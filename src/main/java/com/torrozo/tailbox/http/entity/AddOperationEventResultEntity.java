package com.torrozo.tailbox.http.entity;

/**
 * Empty result body for an operation event call.
 */
public class AddOperationEventResultEntity {
}
