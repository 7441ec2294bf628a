/*
 * Declares no members, so an instance carries meaning only by its type.
 */
package com.draratra.aland_public_module.web_entity;

public class RequestDeploymentStatusEntity
{
}
