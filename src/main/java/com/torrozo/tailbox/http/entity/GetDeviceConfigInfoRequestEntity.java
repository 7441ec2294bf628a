package com.torrozo.tailbox.http.entity;

import com.torrozo.tailbox.http.entity.base.BaseInfoRequestEntity;

/**
    "devNumber":"01YT0A",--设备编号
    "operTime":"2017-04-19 13:05:20",--操作时针
    "ip":""192.168.012.123"",--本机地址
    "devModel":"YT-INTELLIGENT",--当前设备型号
    "updateSign":"01",--更新标志
    "hardwareVersion":"本机硬件版本号",
    "softwareVersion":"本机软件版本号",
    "msgAddr":"",--网关
    "mask":"",--子网掩码
 */

public class GetDeviceConfigInfoRequestEntity extends BaseInfoRequestEntity{
}
