package com.torrozo.tailbox.http.entity;

//{
//
//        "version":"官方平台的版本号 测试用（v0.0.1）",
//        "startTime":"该人员的开始可用时间 ‘yyyy-MM-dd HH:mm:ss’",
//        "endTime":"该人员的结束可用时间 ‘yyyy-MM-dd HH:mm:ss’",
//        "enableFlag":"7为启用 其他则为不启用",
//        "requestType":"1 云端实时接口  2  本地接口",
//        "nodeNmae":"楼层号 1-99",
//        "opType":"操作类型 1新增 2修改 3删除",
//        "userType":"用户类型 1 管理 2 业务 3应急",
//        "listuserName":["人的编号"]
//        }
//        官方平台服务器返回数据
//        {
//        "version":"官方平台的版本号 测试用（v0.0.1）",
//        "startTime":"该人员的开始可用时间 ‘yyyy-MM-dd HH:mm:ss’",
//        "endTime":"该人员的结束可用时间 ‘yyyy-MM-dd HH:mm:ss’",
//        "enableFlag":"7为启用 其他则为不启用",
//        "requestType":"1 云端实时接口  2  本地接口",
//        "nodeNmae":"楼层号 01-99",
//        "boxId":"箱子Id",
//        "userName":"用户名",
//        "realName":"真实姓名",
//        "pwd":"MD5加密后的用户密码",
//        "staticSalt":"静态盐值",
//        "opType":"操作类型 1新增 2修改 3删除",
//        "userType":"用户类型 1 管理 2 业务 3应急",
//        "listFingerInfo":["指纹信息 object 描述一个手指的指纹信息"]
//        }
public class GetFingerInfosRequestEntity {
}
