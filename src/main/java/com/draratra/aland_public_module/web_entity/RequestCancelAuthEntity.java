/*
 * Adds no fields or methods to BaseRequestEntity, so only the class itself tells this request
 * apart.
 */
package com.draratra.aland_public_module.web_entity;

public class RequestCancelAuthEntity extends BaseRequestEntity
{
}
