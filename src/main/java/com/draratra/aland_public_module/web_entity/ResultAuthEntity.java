/*
 * Reply body for a verification request: a list of per-user AuthEntity results, the request index,
 * a time, the number of users who passed and one picture. Nothing here computes passCount from
 * results. The sender sets each field, so they agree only if the sender keeps them in step.
 */
package com.draratra.aland_public_module.web_entity;

import java.util.List;

/**
 * 人脸 / 指纹 / 密码验证返回的公共模型
 */
public class ResultAuthEntity
{
    /**
     * 验证结果列表
     */
    List<AuthEntity> results;

    /**
     * 请求序号，原样返回
     */
    int index;

    /**
     * Time value set by the sender; no unit is fixed here.
     */
    long time;

    /**
     * 通过人数
     */
    int passCount;

    /**
     * 通过用户的照片 base64
     */
    String userPic = "";

    /**
     * Null until setResults is called, so a reply may carry null rather than an empty list.
     */
    public List<AuthEntity> getResults()
    {
        return results;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setResults(List<AuthEntity> results)
    {
        this.results = results;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public int getPassCount()
    {
        return passCount;
    }

    public void setPassCount(int passCount)
    {
        this.passCount = passCount;
    }

    public String getUserPic()
    {
        return userPic;
    }

    public void setUserPic(String userPic)
    {
        this.userPic = userPic;
    }

    /**
     * 单个用户的验证结果
     */
    public static class AuthEntity
    {
        /**
         * 用户编号
         */
        String number;

        /**
         * 1：验证通过 0：未通过
         */
        int status;

        /**
         * Message text for this user's result, empty by default.
         */
        String rsultMsg = "";

        /**
         * 通过时的特征 / 凭据字符串
         */
        String rsultStr = "";

        /**
         * 是否为胁迫验证
         */
        boolean stree;

        /**
         * 用户是否在有效期内
         */
        boolean userVaildTime;

        /**
         * 用户验证方式
         */
        int mode;

        /**
         * Display name; null unless set, unlike the empty-string defaults of the two rsult fields.
         */
        String name;

        /**
         * 用户类型
         */
        int userType;

        public String getNumber()
        {
            return number;
        }

        public void setNumber(String number)
        {
            this.number = number;
        }

        public int getStatus()
        {
            return status;
        }

        /**
         * Any int is stored; the documented 1 and 0 meanings are not checked.
         */
        public void setStatus(int status)
        {
            this.status = status;
        }

        public String getRsultMsg()
        {
            return rsultMsg;
        }

        public void setRsultMsg(String rsultMsg)
        {
            this.rsultMsg = rsultMsg;
        }

        public String getRsultStr()
        {
            return rsultStr;
        }

        public void setRsultStr(String rsultStr)
        {
            this.rsultStr = rsultStr;
        }

        public boolean isStree()
        {
            return stree;
        }

        public void setStree(boolean stree)
        {
            this.stree = stree;
        }

        public boolean isUserVaildTime()
        {
            return userVaildTime;
        }

        /**
         * Independent of status, so a result can show status 1 while this flag is false; readers
         * decide how to combine the two.
         */
        public void setUserVaildTime(boolean userVaildTime)
        {
            this.userVaildTime = userVaildTime;
        }

        public int getMode()
        {
            return mode;
        }

        public void setMode(int mode)
        {
            this.mode = mode;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public int getUserType()
        {
            return userType;
        }

        public void setUserType(int userType)
        {
            this.userType = userType;
        }
    }
}
