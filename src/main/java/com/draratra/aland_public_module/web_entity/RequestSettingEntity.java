package com.draratra.aland_public_module.web_entity;

/**
 * 同步设备配置请求
 */
public class RequestSettingEntity
{

}
