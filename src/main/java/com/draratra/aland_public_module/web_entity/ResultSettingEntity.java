/*
 * Carries device settings from a sync reply: a limit on password error groups, a changed flag, a
 * fingerprint type, a video call switch and three fingerprint error limits. setPsErrorCount is an
 * Integer, so unlike the int, long and boolean fields it stays null when no value was given.
 */
package com.draratra.aland_public_module.web_entity;

/**
 * 设备配置返回数据
 */
public class ResultSettingEntity
{

    /**
     * 密码同个键位除错组数。
     * 例：3 组密码错误关闭键位功能
     * 针对所有平台权色
     */
    private Integer setPsErrorCount;

    /**
     * 配置是否发生过改变
     */
    boolean dataUsed=false;

    /**
     * 指纹类型
     */
     int finglerType = 0;
    /**
     * 是否可视对讲
     */
    boolean globalVideoCallconfig = false;

    public boolean isGlobalVideoCallconfig() {
        return globalVideoCallconfig;
    }

    public void setGlobalVideoCallconfig(boolean globalVideoCallconfig) {
        this.globalVideoCallconfig = globalVideoCallconfig;
    }

    public int getFinglerType()
    {
        return finglerType;
    }

    public void setFinglerType(int finglerType)
    {
        this.finglerType = finglerType;
    }

    public boolean isDataUsed()
    {
        return dataUsed;
    }

    public void setDataUsed(boolean dataUsed)
    {
        this.dataUsed = dataUsed;
    }

    public int getAstrictCount()
    {
        return astrictCount;
    }

    public void setAstrictCount(int astrictCount)
    {
        this.astrictCount = astrictCount;
    }

    public long getFinglerCountTime()
    {
        return finglerCountTime;
    }

    public void setFinglerCountTime(long finglerCountTime)
    {
        this.finglerCountTime = finglerCountTime;
    }

    public long getAstrictTime()
    {
        return astrictTime;
    }

    public void setAstrictTime(long astrictTime)
    {
        this.astrictTime = astrictTime;
    }

    /**
     * 指纹错误次数
     */
    int astrictCount;

    /**
     * 指纹错误计数时间
     */
    long finglerCountTime;

    /**
     * 指纹错误限制时间周期
     */
    long astrictTime;

    /**
     * Returns null when no value was set; assigning that result to an int throws
     * NullPointerException, so check for null first.
     */
    public Integer getSetPsErrorCount() {
        return setPsErrorCount;
    }

    public void setSetPsErrorCount(Integer setPsErrorCount) {
        this.setPsErrorCount = setPsErrorCount;
    }

    /**
     * Prints only the four limit fields; dataUsed, finglerType and globalVideoCallconfig are left
     * out.
     */
    @Override
    public String toString()
    {
        return "ResultSettingEntity{" +
                "setPsErrorCount=" + setPsErrorCount +
                ", astrictCount=" + astrictCount +
                ", finglerCountTime=" + finglerCountTime +
                ", astrictTime=" + astrictTime +
                '}';
    }
}
