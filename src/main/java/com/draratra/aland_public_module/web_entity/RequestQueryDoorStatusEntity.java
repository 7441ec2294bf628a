/*
 * Adds nothing to BaseRequestEntity; only the class itself tells this request apart.
 */
package com.draratra.aland_public_module.web_entity;

public class RequestQueryDoorStatusEntity extends BaseRequestEntity
{
}
