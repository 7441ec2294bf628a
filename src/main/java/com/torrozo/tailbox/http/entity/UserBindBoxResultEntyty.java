package com.torrozo.tailbox.http.entity;

//{
//        "msg":"返回的错误消息",
//        "result":{
//        "id":"表示数据库中所对应行的ID，由系统分配主键自增对应不同设备上的箱子",
//        "boxSequence":"绑定的箱子序号"
//        "currentUser":"当前绑定人",
//        "deviceId":"设备号ID",
//        "labelId":"对应操作凭证的行标",
//        "optType":"操作类型 ",--0为新建   1为删除
//        },
//        "success":true
//        }

public class UserBindBoxResultEntyty {
}
