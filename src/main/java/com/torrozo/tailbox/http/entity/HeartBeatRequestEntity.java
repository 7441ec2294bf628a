package com.torrozo.tailbox.http.entity;

import com.torrozo.tailbox.http.entity.base.BaseInfoRequestEntity;

//{
//        "devNumber":"01YT0A",
//        "operTime":"2017-04-19 13:05:20",
//        "ip":""192.168.012.123"",
//        "devModel":"YT-INTELLIGENT",
//        "updateSign":"01",
//        "hardwareVersion":"本机硬件版本号",
//        "softwareVersion":"本机软件版本号",
//        "msgAddr":"",
//        "mask":""}
public class HeartBeatRequestEntity extends BaseInfoRequestEntity {
}
