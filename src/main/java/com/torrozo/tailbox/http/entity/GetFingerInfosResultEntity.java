package com.torrozo.tailbox.http.entity;

import java.util.List;

public class GetFingerInfosResultEntity {


    /**
     * msg : 错误消息
     * result : {"openCodeFingerInfos":[{"boxId":"箱子Id","startTime":"2017-08-01 12:31:15","endTime":"2017-09-01 12:21:40","listFingerInfo":["指纹信息 object 描述一个手指的指纹信息"],"enableFlag":"7为启用 其他则为不启用","userName":"用户名","opType":"操作类型 1新增 2修改 3删除","userType":"用户类型 1 管理 2 业务 3应急","realName":"真实姓名"}],"openCodeCloudVersion":"云端测试版本v-0-1"}
     * success : true
     */



    public static class UserInfo {
        /**
         * Fields are private with no accessors, so the class holds data only through reflection.
         */
        private String userName;
        private String pwd;
        private String staticSalt;
        private int opType;
        private String realUserName;
        /**
         * A list of strings, one per finger, matching listFingerInfo in the sample.
         */
        private List<String> fingerInfoList;

    }
}
