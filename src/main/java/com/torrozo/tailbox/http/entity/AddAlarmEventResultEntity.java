/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.torrozo.tailbox.http.entity;

public class AddAlarmEventResultEntity {
}
