package com.draratra.aland_public_module.web_entity;

/**
 * 取消授权返回信息
 */
public class ResultCancelAuthEntity
{

    /**
     * 服务器定义返回码
     */
    int status;

    /**
     * 状态码对应信息
     */
    String statusMsg = "";
}
