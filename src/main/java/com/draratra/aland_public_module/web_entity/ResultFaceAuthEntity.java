package com.draratra.aland_public_module.web_entity;

/**
 * 返回模型设计
 */
public class ResultFaceAuthEntity extends ResultAuthEntity {

}
