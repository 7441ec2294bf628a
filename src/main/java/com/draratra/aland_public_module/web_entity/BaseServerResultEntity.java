package com.draratra.aland_public_module.web_entity;

/**
 * 云平台推送给设备的消息体基类
 */
public class BaseServerResultEntity
{
}
