package com.draratra.aland_public_module.web_entity;

/**
 * 请求重置布防模式
 */
public class RequestResetDeploymentEntity
{
}
