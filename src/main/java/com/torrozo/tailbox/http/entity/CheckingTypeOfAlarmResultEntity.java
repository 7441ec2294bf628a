package com.torrozo.tailbox.http.entity;

//{
//        "msg":"返回的错误消息",
//        "result":{
//        "allowFrontEndAlarm": "1允许实时报警，0 禁止实时报警",
//        "protectedTime": "报警保障时间，单位（分钟）"
//        },
//        "success":true
//        }
public class CheckingTypeOfAlarmResultEntity {
}
