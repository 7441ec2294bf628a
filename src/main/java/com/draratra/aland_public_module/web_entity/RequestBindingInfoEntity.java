/*
 * Request body listing one ReuqestInfo per box position. boxInfos is null, not empty, until
 * setBoxInfos is called, so an unfilled request carries null.
 */
package com.draratra.aland_public_module.web_entity;

import java.util.List;

/**
 * 上报箱位绑定信息（/api/wgxclient/bindingModelStorehouse）
 */
public class RequestBindingInfoEntity
{
    List<ReuqestInfo> boxInfos;

    public List<ReuqestInfo> getBoxInfos()
    {
        return boxInfos;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this request.
     */
    public void setBoxInfos(List<ReuqestInfo> boxInfos)
    {
        this.boxInfos = boxInfos;
    }

    /**
     * 单个箱位的绑定信息
     */
    public static class ReuqestInfo
    {
        /**
         * Device identifier, repeated on every entry.
         */
        String deviceId;

        /**
         * 箱位序号
         */
        int boxSequence;

        /**
         * 绑定用户编号
         */
        String currentUser;

        /**
         * 箱子标签
         */
        String labelId;

        public String getDeviceId()
        {
            return deviceId;
        }

        public void setDeviceId(String deviceId)
        {
            this.deviceId = deviceId;
        }

        public int getBoxSequence()
        {
            return boxSequence;
        }

        /**
         * Any int is accepted; nothing checks it against the number of boxes.
         */
        public void setBoxSequence(int boxSequence)
        {
            this.boxSequence = boxSequence;
        }

        public String getCurrentUser()
        {
            return currentUser;
        }

        public void setCurrentUser(String currentUser)
        {
            this.currentUser = currentUser;
        }

        public String getLabelId()
        {
            return labelId;
        }

        public void setLabelId(String labelId)
        {
            this.labelId = labelId;
        }
    }
}
