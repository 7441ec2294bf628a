package com.draratra.aland_public_module.web_entity;

/**
 * 同步服务器时间请求
 */
public class RequestSyncTimeEntity
{

}
