package com.torrozo.tailbox.http.entity;

//{
//        "msg":"返回的错误消息",
//        "result":{
//        "allowFrontEndAlarm":"1允许实时报警，0 禁止实时报警"
//        },
//        "success":true
//        }

public class UpdateAlarmEventResultEntiity {
}
