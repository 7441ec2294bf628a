package com.draratra.aland_public_module.web_entity;

/**
 * 同步服务器时间返回数据
 */
public class ResultSyncTimeEntity
{

}
