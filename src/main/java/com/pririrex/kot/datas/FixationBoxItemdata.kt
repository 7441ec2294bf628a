/*
 * Pairs a box's status record with its bound person, that binding's relation to the current user
 * and that person's boxes, so one value describes a fixed-position box entry.
 */
package com.pririrex.kot.datas

import com.pririrex.kot.enums.RelationType
import com.pririrex.tailbox.db.bean.BoxStatusInfo
import com.pririrex.tailbox.db.bean.UserInfo

data class  FixationBoxItemdata (
    var boxInfoData:BoxStatusInfo, //箱柜信息
    var userInfo: UserInfo?, //与箱柜绑定人员
    var opWarning: Boolean=false, //是否箱柜预警异常
    var relation: RelationType= RelationType.unbindUser ,//关系
    var useUsers: MutableList<UserInfo> = mutableListOf(), //人员列表
    var alloOpBox: MutableList<BoxStatusInfo>? = mutableListOf()//该人员存放的所有箱柜 为 null 代表 箱柜没有绑定人员
)
