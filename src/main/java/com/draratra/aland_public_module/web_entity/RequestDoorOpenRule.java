package com.draratra.aland_public_module.web_entity;

/**
 * 请求模型
 */
public class RequestDoorOpenRule extends BaseRequestEntity {

}
