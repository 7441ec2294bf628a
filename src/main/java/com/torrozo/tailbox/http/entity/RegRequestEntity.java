package com.torrozo.tailbox.http.entity;

import com.yt.model.SecurityModel;

//{
//"deviceSn":"234", //设备编号
//"msgId":"", //主键、消息编号
//"timestamps": "", //时间戳
//"Sign":"", //商家标志
//"Data":"" //注册数据
//}

public class RegRequestEntity {
    /**
     * Only the data part of the model is kept; the other header keys are not carried.
     */
    String data;

    public RegRequestEntity(SecurityModel securityModel) {

        // Throws NullPointerException when securityModel is null.
        this.data = securityModel.getData();
    }
}
