package com.torrozo.tailbox.http.entity;

//{
//
//    "msg": "返回的错误消息",
//  "result": {
//         "devStatus": "设备在线状态",
//        "deviceInit": 初始化状态1初始化设备、初始化网管、初始化人员、初始化箱门 0不进行初始化,
//        "hasAdmin": 是否有管理员信息0没有 1有,
//        "hasWgxInfo": 是否有维保后台信息0没有 1有,
//        "assigninfotoSb": 是否成功分配ipgateway给主机 1成功,
//        "hasIsolation":隔离门设备是否初始化0没有 1有,
//        "updateSign": 99(9维保后台主板,19更新本机主板)
//},
//"success": true
//}

public class HeartBeatResultEntity {
}
