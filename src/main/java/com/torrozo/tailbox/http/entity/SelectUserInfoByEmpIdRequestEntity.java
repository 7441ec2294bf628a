package com.torrozo.tailbox.http.entity;

/**
 * 按人员编号查询用户（/api/wgxuserclient/selectUserInfoByEmpId），WebApi 也以它作发送动态码
 * （/api/wgxuserclient/sendDynamicCode）的请求体，故沿用发送动态码的字段；未设的字段不上传
 */
public class SelectUserInfoByEmpIdRequestEntity extends SendDynamicCodeRequestEntity {
}
