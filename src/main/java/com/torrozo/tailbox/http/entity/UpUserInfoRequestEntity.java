package com.torrozo.tailbox.http.entity;

/**
 * 更新用户信息（/api/wgxuserclient/upUserInfo），字段同添加用户；devId 不设则不上传
 */
public class UpUserInfoRequestEntity extends AddUserInfoRequestEntity {
}
